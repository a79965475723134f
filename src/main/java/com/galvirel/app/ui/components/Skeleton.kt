package com.galvirel.app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * A shimmer for loading placeholders drawn in [color]: a faint base with a brighter band sweeping
 * across it every 1.2 s, against the layout direction's reading order.
 */
@Composable
fun rememberSkeletonShimmer(color: Color): SkeletonShimmer {
    val transition = rememberInfiniteTransition(label = "skeleton")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing), RepeatMode.Restart),
        label = "skeleton-progress",
    ) as androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState<Float, androidx.compose.animation.core.AnimationVector1D>
    return SkeletonShimmer(
        progress = progress,
        base = color.copy(alpha = 0.08f),
        highlight = color.copy(alpha = 0.14f),
        isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl,
    )
}

/** One placeholder shape filled with the shimmer. */
@Composable
fun SkeletonBlock(
    shimmer: SkeletonShimmer,
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
) {
    Box(modifier = modifier.clip(shape).skeletonShimmer(shimmer))
}

/** The placeholder of a list row: a 56dp thumbnail beside two text lines. */
@Composable
fun SkeletonRow(shimmer: SkeletonShimmer) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        SkeletonBlock(shimmer, Modifier.size(56.dp), RoundedCornerShape(10.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.70f).height(16.dp))
            SkeletonBlock(shimmer, Modifier.fillMaxWidth(0.40f).height(14.dp))
        }
    }
}

/**
 * Places a panel measured at a fraction of the layout's width: at [panelWidth] times the slot that
 * [position] returns, stepping by [direction] (1 forward, -1 backward). A position that is not a
 * number places it at the start.
 */
class SkeletonPlacementBlock(
    private val panelWidth: Float,
    private val direction: Int,
    private val panel: Placeable,
    private val position: () -> Any?,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val slot = (position() as? Number)?.toFloat() ?: 0f
        with(scope) {
            panel.placeRelative((panelWidth * slot * direction).roundToInt(), 0)
        }
    }
}
