/*
 * Draws the faded, enlarged copy of the sleep timer layer: alpha follows a State scaled down,
 * while scale stays fixed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class SleepTimerAlphaLambda(
    private val alpha: State<Float>,
) : Function1<ReusableGraphicsLayerScope, Unit> {
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.apply {
            // The qualified this@ is needed because the scope's own alpha shadows the field; a
            // State of 1.0 gives alpha 0.34, and 0.5 gives 0.17.
            this.alpha = this@SleepTimerAlphaLambda.alpha.value * 0.34f
            // Scale is constant and ignores the State, so only the opacity animates.
            scaleX = 1.22f
            scaleY = 1.22f
        }
    }
}
