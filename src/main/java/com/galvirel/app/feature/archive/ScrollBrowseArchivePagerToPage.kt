/*
 * Animates the browse pager to a given page, either directly or through a suspend function object
 * whose invoke delegates to the same call.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollBrowseArchivePagerToPage(
    pagerState: PagerState,
    index: Int
) {
    pagerState.animateScrollToPage(page = index)
}

/** The coroutine that scrolls the browse archive pager to the tab at [index]. */
class BrowseArchiveTabsScroll(
    private val pagerState: PagerState,
    private val index: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the scroll runs in whichever coroutine invokes this.
     */
    override suspend fun invoke(scope: CoroutineScope) = scrollBrowseArchivePagerToPage(pagerState, index)
}
