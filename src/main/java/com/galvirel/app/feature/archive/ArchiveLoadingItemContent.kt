/*
 * Draws shimmering skeleton placeholders while archive content loads. classId picks between two
 * layouts: a list row or a fixed-width grid tile. The same shimmer instance is passed to every
 * block, and the index is ignored, so each slot in a loading list draws an identical shape.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvirel.app.ui.components.SkeletonBlock
import com.galvirel.app.ui.components.SkeletonShimmer

internal class ArchiveLoadingItemContent(
    private val shimmer: SkeletonShimmer,
    private val classId: Int
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // 0 draws a list-row placeholder, anything else a grid-tile placeholder
        when (classId) {
            // A list-row placeholder: a 56 dp thumbnail, a 12 dp gap, then two text bars.
            0 -> Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SkeletonBlock(shimmer, Modifier.size(56.dp), RoundedCornerShape(10.dp))
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the bars all the width left after the 56 + 12 dp.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title bar takes 70% of the column width.
                    SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.70f).height(16.dp))
                    // The subtitle bar is shorter, at 40% width and 14 dp tall.
                    SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.40f).height(14.dp))
                }
            }
            else -> Column(
                modifier = Modifier.width(132.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Full width plus a 1:1 aspect ratio makes a 132 × 132 dp image block.
                SkeletonBlock(shimmer, Modifier.fillMaxWidth().aspectRatio(1f), RoundedCornerShape(14.dp))
                Spacer(Modifier.height(10.dp))
                // 82% of 132 dp is about 108 dp wide.
                SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.82f).height(13.dp))
                Spacer(Modifier.height(7.dp))
                // 50% of 132 dp gives a 66 dp secondary line.
                SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.50f).height(10.dp))
            }
        }
    }
}
