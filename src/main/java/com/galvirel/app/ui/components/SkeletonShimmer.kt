/*
 * Bundles the animated progress, base and highlight colours and layout direction that
 * skeletonShimmer reads on every draw.
 */
package com.galvirel.app.ui.components

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.ui.graphics.Color

class SkeletonShimmer(
  val progress: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
  val base: Color,
  val highlight: Color,
  val isRtl: Boolean,
)
