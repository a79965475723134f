/*
 * Watches the pager's settled page and passes each new value to updateLastSettledPage;
 * snapshotFlow skips repeats, so mid-swipe frames trigger nothing.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

@OptIn(ExperimentalFoundationApi::class)
private suspend fun observeBrowseArchivePager(pagerState: PagerState) {
    snapshotFlow { pagerState.settledPage }
        .collect { pagerState.updateLastSettledPage(page = it) }
}
