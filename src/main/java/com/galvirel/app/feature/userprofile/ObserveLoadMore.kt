/*
 * Reports when a lazy grid shows its last item, or forwards each emission of a Unit flow, to a
 * load-more callback.
 */
package com.galvirel.app.feature.userprofile

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.Flow

internal suspend fun observeLoadMore(
    gridState: LazyGridState,
    onLoadMore: () -> Unit,
) {
    // True while the last item of the grid is visible.
    snapshotFlow {
        // With 20 items this is true once index 19 is visible. An empty grid compares null with
        // -1, which gives false.
        gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == gridState.layoutInfo.totalItemsCount - 1
    }.collect { if (it) onLoadMore() }
}

internal suspend fun Flow<Unit>.collectLoadMore(onLoadMore: () -> Unit) {
    collect { onLoadMore() }
}
