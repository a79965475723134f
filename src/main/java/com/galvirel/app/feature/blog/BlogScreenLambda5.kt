/*
 * Maps one fraction to graphics layer properties, chosen by kind: a fade, a shrink and fade from
 * the top centre, a dp-based slide into place, a slight shrink and dim, or a pixel-based slide
 * with shrink and fade.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import kotlin.ranges.coerceIn

/** `graphicsLayer { ... }` blocks driven by a single fraction, selected by [kind]. */
class BlogScreenLambda5(
    val kind: Int,
    val clamped: Float,
) : Function1<ReusableGraphicsLayerScope, Unit> {
    override fun invoke(p1: ReusableGraphicsLayerScope) {
        when (kind) {
            // Kinds 0 to 2 use clamped as given, so a value outside 0 to 1 passes straight into
            // the layer.
            0 -> p1.alpha = clamped
            1 -> {
                val scale = 1f - 0.12f * clamped
                p1.scaleX = scale
                p1.scaleY = scale
                p1.alpha = 1f - clamped
                p1.transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f)
            }
            // At clamped 0.5 on density 2 the offset is 2 * 16 * 0.5 = 16 px.
            2 -> p1.translationY = p1.density * 16 * (1f - clamped)
            3 -> {
                val scale = 1f - clamped.coerceIn(0f, 1f) * 0.06f
                p1.scaleX = scale
                p1.scaleY = scale
                p1.alpha = 1f - clamped.coerceIn(0f, 1f) * 0.25f
            }
            else -> {
                val fraction = clamped.coerceIn(0f, 1f)
                // Here 40f is in pixels and is not scaled by density as in kind 2; at fraction 0.5
                // this gives 20 px, alpha 0.5 and scale 0.96.
                p1.translationY = 40f * fraction
                p1.alpha = 1f - fraction
                val scale = 1f - fraction * 0.08f
                p1.scaleX = scale
                p1.scaleY = scale
            }
        }
    }
}
