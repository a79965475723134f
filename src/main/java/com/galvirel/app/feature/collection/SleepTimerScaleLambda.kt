/*
 * Scales a sleep timer graphics layer uniformly from an animated State, reading its value on every
 * invocation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class SleepTimerScaleLambda(
    private val scale: State<Float>,
) : Function1<ReusableGraphicsLayerScope, Unit> {
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.apply {
            // Both axes read one State, so the layer grows or shrinks without changing shape.
            scaleX = scale.value
            scaleY = scale.value
        }
    }
}
