package com.galvirel.app.feature.collection

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class GraphicsScaleLambda(
    private val scale: State<Float>,
) : Function1<ReusableGraphicsLayerScope, Unit> {
    /**
     * scale.value is read on every invocation, so the layer follows later State changes. X and Y
     * always stay equal.
     */
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.apply {
            scaleX = scale.value
            scaleY = scale.value
        }
    }
}
