/*
 * Selects the tab for each page the pager settles on, keeping the view model's selected tab in
 * step with swipes.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

@OptIn(ExperimentalFoundationApi::class)
private suspend fun observeBrowseArchiveTabsPager(
    pagerState: PagerState,
    state: BrowseArchiveTabsUiState,
    viewModel: BrowseArchiveTabsViewModel
) {
    // Tabs must be non-null and cover every page.
    snapshotFlow { pagerState.settledPage }
        .collect { page -> viewModel.selectTab(state.tabs!![page].key) }
}
