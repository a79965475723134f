/*
 * Holds a float and a target and, when called, either reports how far the first list item has
 * scrolled or passes the float to a Float callback, as classId selects.
 */
package com.galvirel.app.feature.artist

import androidx.compose.foundation.lazy.LazyListState

class ArtistScreenKtExternalSyntheticLambda1(
    val value: Float,
    val classId: Int,
    val target: Any,
) : Function0<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // Scroll progress within the first item, clamped to 0..1.
                val state = target as LazyListState
                val index = state.firstVisibleItemIndex
                val f = value
                // With value 200, an offset of 50 on item 0 gives 0.25, and any later first item
                // gives 200/200, which is 1.
                return ((if (index == 0) state.firstVisibleItemScrollOffset.toFloat() else f) / f).coerceIn(0.0f, 1.0f)
            }
            else -> {
                (target as Function1<Float, Unit>).invoke(value)
                return Unit
            }
        }
    }
}
