/*
 * Reads a LazyListState into a value typed as Any, so callers must cast: classId 0 yields a
 * Boolean, and every other classId yields a Float.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState

import kotlin.ranges.coerceIn

// classId 0 tells whether the list is scrolled far down; the others give a 0..1 header fraction
class ArchiveScrollFraction(
    private val state: LazyListState,
    private val classId: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (classId) {
            // True only past index 20, e.g. a first visible index of 21.
            0 ->
                state.firstVisibleItemIndex > 20

            // Any row past the first gives 1f; otherwise the pixel offset over 120 is clamped,
            // e.g. offset 60 gives 0.5f and 300 gives 1f.
            1 -> {
                if (state.firstVisibleItemIndex > 0) 1f
                else (state.firstVisibleItemScrollOffset / 120f).coerceIn(0f, 1f)
            }

            2 -> {
                if (state.firstVisibleItemIndex > 0) 1f
                else (state.firstVisibleItemScrollOffset / 120f).coerceIn(0f, 1f)
            }

            // Same rule over a 140-pixel span: offset 70 gives 0.5f.
            3 -> {
                val firstItemIndex = state.firstVisibleItemIndex
                val firstItemOffset = state.firstVisibleItemScrollOffset
                if (firstItemIndex > 0) 1f
                else (firstItemOffset / 140f).coerceIn(0f, 1f)
            }

            4 ->
                if (state.firstVisibleItemIndex > 0) 1f
                else (state.firstVisibleItemScrollOffset / 120f).coerceIn(0f, 1f)

            else ->
                if (state.firstVisibleItemIndex > 0) 1f
                else (state.firstVisibleItemScrollOffset / 120f).coerceIn(0f, 1f)
        }
    }
}
