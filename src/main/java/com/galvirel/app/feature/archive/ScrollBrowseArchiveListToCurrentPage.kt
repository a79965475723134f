/*
 * Animates the list belonging to the pager's current page back to its top.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import kotlin.collections.getOrNull

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollBrowseArchiveListToCurrentPage(
    listStates: List<LazyListState>,
    pagerState: PagerState
) {
    // A page with no matching list state is skipped rather than throwing.
    listStates.getOrNull(index = pagerState.currentPage)?.animateScrollToItem(index = 0)
}
