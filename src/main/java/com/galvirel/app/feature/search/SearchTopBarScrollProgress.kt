/*
 * Turns the list's scroll position into a progress value of 0f or 1f and passes it on only when it
 * flips. The call suspends while it collects, so it runs until its coroutine is cancelled.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Reports the list's scroll progress under the top bar whenever it changes. */
internal suspend fun CoroutineScope.collectTopBarScrollProgress(
    onTopBarScrollProgressChanged: (Float) -> Unit,
    listState: LazyListState
) {
    // Reading both values inside snapshotFlow re-emits whenever either one changes. Any scroll
    // away from the very top counts as 1f: index 0 with offset 5 gives 1f, and index 0 with offset
    // 0 gives 0f. distinctUntilChanged then drops the repeats, so the callback fires only on the
    // transitions.
    snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
        .map { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
            if (firstVisibleItemIndex > 0 || firstVisibleItemScrollOffset > 0) 1f else 0f
        }
        .distinctUntilChanged()
        .collect { progress -> onTopBarScrollProgressChanged(progress) }
}
