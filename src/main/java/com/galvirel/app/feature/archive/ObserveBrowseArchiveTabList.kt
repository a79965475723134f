/*
 * Sends the view model this tab's on-screen albums and its show-all flag each time either value
 * changes.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

private suspend fun observeBrowseArchiveTabList(
    listState: LazyListState,
    tabState: BrowseArchiveTabState,
    tab: BrowseArchiveTab,
    state: BrowseArchiveTabsUiState,
    viewModel: BrowseArchiveTabsViewModel
) {
    // Rows map to albums by list index; rows past the album list, or all rows while contents is
    // null, are dropped.
    snapshotFlow { tabState.showAllAlbums to listState.layoutInfo.visibleItemsInfo }
        .collect { (showAllAlbums, visibleItems) ->
            val preloadAlbums = visibleItems
                .mapNotNull { item -> tabState.contents?.albums?.getOrNull(index = item.index) }
            viewModel.onVisibleAlbumsChanged(
                tab = tab,
                expanded = showAllAlbums,
                albums = preloadAlbums
            )
        }
}
