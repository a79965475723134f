/*
 * Runs a keyed effect that watches the grid layout and calls fetchNextPage near the end of the
 * list; a change to a loading flag or hasNextPage restarts it.
 */
package com.galvirel.app.feature.explore

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

@Composable
internal fun PublicPlaylistsScreenEffect(gridState: LazyGridState, state: PublicPlaylistsUiState, viewModel: PublicPlaylistsViewModel) {
    LaunchedEffect(gridState, state.isLoading, state.isLoadingMore, state.hasNextPage) {
        // Loads the next page once the grid is scrolled close to its last item.
        snapshotFlow {
            val items = state.items
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@snapshotFlow false
            // With 40 items (last index 39), a visible index of 31 or more counts as near the end.
            !state.isLoading && !state.isLoadingMore && state.hasNextPage && last.index >= items.lastIndex - 8
        }.collect { nearEnd ->
            if (nearEnd) viewModel.fetchNextPage()
        }
    }
}
