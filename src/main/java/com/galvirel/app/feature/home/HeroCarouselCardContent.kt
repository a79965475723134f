/*
 * Draws one hero carousel card at a fixed 2.15:1 width-to-height ratio. The artwork fills the
 * card, a dark gradient covers its lower 60 percent, and a title and subtitle sit at the
 * bottom-left. The caller supplies a shared Ken Burns scale State, which zooms only the current
 * page's artwork, and the page's distance from the settled position, which slides the caption
 * sideways as a parallax effect. The scale State is read inside a graphicsLayer block, so each
 * animation tick updates only that layer.
 */
package com.galvirel.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork

/**
 * pageOffset is the page's distance from the settled position, in pages, as computed by
 * HeroCarouselPage: 0 when centred, 1 when a full page away.
 */
@Composable
internal fun HeroCarouselCardContent(
    item: ContentSummary,
    isCurrent: Boolean,
    kenBurnsScale: State<Float>,
    pageOffset: Float,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(2.15f)
                .clip(RoundedCornerShape(18.dp)),
    ) {
        // A blank coverUrl falls back to imageUrl. The 18 dp corner radius matches the outer clip,
        // so the image and the card share the same rounded edge.
        Artwork(
            url = item.coverUrl.ifBlank { item.imageUrl },
            cornerRadius = 18.dp,
            modifier =
                Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Non-current pages keep the default scale of 1, so only the visible card
                        // pulses while its neighbours stay still.
                        if (isCurrent) {
                            scaleX = kenBurnsScale.value
                            scaleY = kenBurnsScale.value
                        }
                    },
        )
        // The bottom 60 percent fades from transparent to 85 percent black, which keeps the white
        // caption readable over bright artwork.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.60f)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f)),
                        ),
                    ),
        )

        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .graphicsLayer {
                        // Parallax shift of the caption while the page scrolls.
                        val travel = size.width
                        // For example, pageOffset 0.5 on a 300 px wide column gives translationX =
                        // 0.5 * 300 * -0.18 = -27 px. A positive offset therefore always moves the
                        // caption left.
                        translationX = pageOffset * travel * -0.18f
                    },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.title,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle is replaced by the text that tx returns for its key and fallback
            // string.
            Text(
                text = item.subtitle.ifBlank { tx("home.00699d", "خواننده نامشخص") },
                color = Color.White.copy(alpha = 0.82f),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
