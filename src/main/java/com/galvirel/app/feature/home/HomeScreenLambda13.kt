/*
 * Graphics-layer block that scales content the same amount on both axes. When animate is true,
 * scaleX and scaleY both take the infinite transition's current float. Otherwise both stay at 1.
 * The two classId branches do the same thing, so classId does not change the result.
 */
package com.galvirel.app.feature.home

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.ui.graphics.GraphicsLayerScope

class HomeScreenLambda13(
    val animate: Boolean,
    val scaleState: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    val classId: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        when (classId) {
            0 -> {
                0.let {
                    graphicsLayerScope.scaleX = if (animate) (scaleState.value as Float) else 1.0f
                    graphicsLayerScope.scaleY = if (animate) (scaleState.value as Float) else 1.0f
                }
            }
            else -> {
                0.let {
                    graphicsLayerScope.scaleX = if (animate) (scaleState.value as Float) else 1.0f
                    graphicsLayerScope.scaleY = if (animate) (scaleState.value as Float) else 1.0f
                }
            }
        }
    }
}
