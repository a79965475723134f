package com.galvirel.app.feature.archive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollBrowseArchivePagerToPage(
    pagerState: PagerState,
    index: Int
) {
    // Suspends until the animation ends; a newer scroll cancels this one.
    pagerState.animateScrollToPage(page = index)
}
