/*
 * Reads the shimmer's progress inside the draw phase, so the cached gradient is reused while the
 * band position changes each frame.
 */
package com.galvirel.app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.translate

/** Paints the skeleton base colour and a highlight band that sweeps across it with the shimmer progress. */
fun Modifier.skeletonShimmer(shimmer: SkeletonShimmer): Modifier = drawWithCache {
  // Band width is 90% of the longer side; a 200x50 element gives a 180px band.
  val shimmerWidthPx = maxOf(size.width, size.height) * 0.9f
  val brush = Brush.horizontalGradient(
    colors = listOf(
      Color.Transparent,
      shimmer.highlight,
      Color.Transparent,
    ),
    startX = 0f,
    endX = shimmerWidthPx,
  )
  onDrawBehind {
    drawRect(shimmer.base)
    // Progress 0 puts the band fully off the left edge at -180; progress 1 puts it at 200, just
    // past the right edge.
    val offset = shimmer.progress.value * (size.width + shimmerWidthPx) - shimmerWidthPx
    // In right-to-left layouts the same range is mirrored, so the band sweeps from right to left.
    val translatedOffset = if (shimmer.isRtl) size.width - shimmerWidthPx - offset else offset
    translate(left = translatedOffset, top = 0f) {
      drawRect(
        brush = brush,
        size = Size(shimmerWidthPx, size.height),
      )
    }
  }
}
