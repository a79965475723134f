/*
 * Builds two composable lambdas for collection screens: a rounded progress track with an inner
 * fill, and a skeleton card made of shimmering blocks. Each function only returns the content
 * lambda and emits nothing itself, so the caller decides where and when it is composed, and the
 * captured arguments stay fixed for that lambda.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.SkeletonBlock
import com.galvirel.app.ui.components.SkeletonShimmer
import com.galvirel.app.ui.theme.ArtworkPalette

// Thin progress bar shown under the ad info; the filled part follows the clamped progress fraction.
internal fun adInfoSectionContent(
    progressFraction: Float,
    palette: ArtworkPalette,
): @Composable () -> Unit = {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.16f), RectangleShape),
    ) {
        // The fill is a child of the track, so fillMaxWidth(fraction) is measured against the
        // track's width: 0.25 fills a quarter, 1.4 clamps to a full bar, and -0.2 clamps to no
        // visible fill. Both boxes clip to CircleShape at 5dp, so both ends of the fill stay
        // rounded.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(progressFraction.coerceIn(0f, 1f))
                    .height(5.dp)
                    .clip(CircleShape)
                    .background(palette.textPrimary, RectangleShape),
        )
    }
}

// Skeleton placeholder: a square artwork block followed by a single label line.
@JvmName("skeletonCardContent")
internal fun skeletonCardContent(
    shimmer: SkeletonShimmer,
    labelRowHeight: Dp,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1f) makes the block's height equal to its full width, so the artwork
        // placeholder stays square at any card width.
        SkeletonBlock(
            shimmer,
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            RoundedCornerShape(14.dp),
        )
        // The row takes the caller's labelRowHeight so the placeholder can match the height of a
        // real label row, and the 12dp bar is centred vertically inside it.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(labelRowHeight),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The bar spans 65% of the row width and uses SkeletonBlock's default shape, because
            // no shape is passed here.
            SkeletonBlock(
                shimmer,
                Modifier
                    .fillMaxWidth(0.65f)
                    .height(12.dp),
            )
        }
    }
}
