package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

private suspend fun observeArchiveListState(
    listState: LazyListState,
    state: ArchiveUiState,
    viewModel: ArchiveViewModel
) {
    // Emits again whenever scrolling starts or stops, the visible items change, or the list is
    // replaced.
    snapshotFlow { Triple(listState.isScrollInProgress, listState.layoutInfo.visibleItemsInfo, state.currentList) }
        .collect { (isScrolling, visibleItems, list) ->
            val visibleArchiveIds = visibleItems.mapNotNull { item ->
                when (item.contentType) {
                    // Only these two content types yield ids; an index past the list, or one that
                    // is not an entry, is dropped instead of throwing.
                    ArchiveListContentType.ACTIVELY_LISTENING,
                    ArchiveListContentType.FIRST_EVER_SPIN -> (list.getOrNull(item.index) as? ListeningArchiveListItem.ArchiveEntry)?.item?.archiveId
                    else -> null
                }
            }
            viewModel.setVisibleArchiveEntries(visibleArchiveIds = visibleArchiveIds)
            viewModel.updateScrolling(isScrolling = isScrolling)
        }
}
