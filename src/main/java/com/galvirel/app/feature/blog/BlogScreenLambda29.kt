/*
 * Writes a float state, selected by kind: kinds 0 to 2 store a Float argument as it is, and any
 * other kind stores the width of a laid-out element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates

/** Single-argument lambdas that write into a float state, selected by [kind]. */
class BlogScreenLambda29(
    val state: ParcelableSnapshotMutableFloatState,
    val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            // A non-Float argument, such as an Int, throws ClassCastException.
            0 -> state.floatValue = p1 as Float
            1 -> state.floatValue = p1 as Float
            2 -> state.floatValue = p1 as Float
            else -> {
                val coords = p1 as LayoutCoordinates
                val w = coords.size.width
                // Width in pixels, never less than 1.
                state.floatValue = maxOf(1f, w.toFloat())
            }
        }
    }
}
