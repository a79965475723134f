/*
 * Turns the home list's scroll position into a 0 to 1 collapse progress for the top bar. The
 * callback runs only when that value changes, and collection suspends until cancelled.
 */
package com.galvirel.app.feature.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeLoadedScrollCollector(
    onTopBarScrollProgressChanged: (Float) -> Unit,
    listState: LazyListState,
) {
    // Each earlier item counts as 1000 px. Index 0 at offset 120 px gives 120 / 240 = 0.5, and any
    // index of 1 or more saturates at 1.
    val progress =
        snapshotFlow {
            val firstVisibleItemIndex = listState.firstVisibleItemIndex
            val firstVisibleItemScrollOffset = listState.firstVisibleItemScrollOffset
            (firstVisibleItemIndex * 1000) + firstVisibleItemScrollOffset
        }
            .map { offset -> (offset.toFloat() / HOME_TOP_BAR_COLLAPSE_SCROLL_PX).coerceIn(0f, 1f) }
            .distinctUntilChanged()
    progress.collect { value ->
        onTopBarScrollProgressChanged(value)
    }
}

/** Scroll distance, in pixels, over which the home top bar goes from expanded to collapsed. */
private const val HOME_TOP_BAR_COLLAPSE_SCROLL_PX = 240f
