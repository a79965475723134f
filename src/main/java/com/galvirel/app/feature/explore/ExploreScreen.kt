/*
 * Builds the explore tab from two view model flows: the section feed decides which rails appear,
 * and the separate recently played list fills the one section of type "recently_played". A loading
 * state takes the whole screen, and so does an error when there are no sections. Otherwise the
 * feed goes into a pull-to-refresh list. Every tap leaves through the callbacks, and the list's
 * scroll state is handed to a collector that reports the top bar's progress.
 */
package com.galvirel.app.feature.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.home.ContentRail
import com.galvirel.app.feature.home.HomeLoadedScrollCollector
import com.galvirel.app.feature.search.FakeSearchBar
import com.galvirel.app.ui.components.ContentCard
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.components.SectionHeader
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import com.galvirel.app.ui.theme.appBackground

/**
 * The explore tab: a search bar, then the explore sections as rails. The "recently played"
 * section is filled from the local history and hidden while that is empty.
 *
 * [contentArgs] opens or plays an item with its rail as the queue, [shellState] opens a section's
 * archive, [openSearch] the search page, [openRankDetail] the public playlists, [scrollToTop] the
 * artists archive, and [retainState] receives the top bar's scroll progress (0 to 1).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExploreScreen(
    contentArgs: (ContentSummary, PlaybackQueueContext) -> Unit,
    shellState: (ContentSection) -> Unit,
    openSearch: () -> Unit,
    openRankDetail: () -> Unit,
    scrollToTop: () -> Unit,
    retainState: (Float) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ExploreViewModel = hiltViewModel(),
) {
    // Both flows are collected with the lifecycle, so collection stops while the screen is below
    // the started state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val recentlyPlayed by viewModel.recentlyPlayed.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // Keyed on listState, so the collector starts once for this list and restarts only if the
    // state object changes.
    LaunchedEffect(listState) {
        HomeLoadedScrollCollector(onTopBarScrollProgressChanged = retainState, listState = listState)
    }
    // A section keyed "public_playlists" opens the public playlists page, and every other key goes
    // to its archive through shellState.
    val onSeeAll: (ContentSection) -> Unit = { section ->
        if (section.key == "public_playlists") openRankDetail() else shellState(section)
    }
    when {
        // Loading is checked first, so during a reload the spinner replaces the whole screen even
        // when sections were already loaded.
        state.isLoading -> LoadingBlock(modifier.fillMaxSize().background(appBackground))
        // The full-screen error shows only when no sections exist. With sections loaded, an error
        // leaves the rails in place and is not shown here.
        state.error != null && state.feed.homeSections.isEmpty() ->
            ErrorBlock(state.error.orEmpty(), modifier.fillMaxSize().background(appBackground), viewModel::refresh)
        else -> PullToRefreshBox(
            isRefreshing = false,
            onRefresh = viewModel::refresh,
            modifier = modifier.fillMaxSize().background(appBackground),
        ) {
            // The bottom padding adds LocalBottomChromeInset to 32 dp so the last rail can scroll
            // clear of the bottom chrome. The surrounding box passes isRefreshing = false, so a
            // pull only calls refresh.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(top = 80.dp, bottom = 32.dp + LocalBottomChromeInset.current),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // Keys must be unique across the whole column, so no section may use the key
                // "search". A repeated key makes the LazyColumn throw.
                item(key = "search") {
                    Column(Modifier.padding(horizontal = ScreenHorizontalPadding)) { FakeSearchBar(openSearch) }
                }
                state.feed.homeSections.forEach { section ->
                    if (section.sectionType == "recently_played") {
                        // While the history is empty, the section emits no item at all, so its
                        // header never shows without a rail.
                        if (recentlyPlayed.isNotEmpty()) {
                            item(key = section.key) {
                                RecentlyPlayedRail(section.title, recentlyPlayed, contentArgs)
                            }
                        }
                    } else {
                        item(key = section.key) { ContentRail(section, contentArgs, onSeeAll, scrollToTop) }
                    }
                }
            }
        }
    }
}

/** The recently played tracks as a rail of cards, queued under the section [title]. */
@Composable
private fun RecentlyPlayedRail(
    title: String,
    items: List<ContentSummary>,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SectionHeader(title = title, modifier = Modifier.padding(horizontal = ScreenHorizontalPadding))
        LazyRow(
            contentPadding = PaddingValues(horizontal = ScreenHorizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys join type and id: a type t with id 42 gives "t-42", and two entries with the
            // same pair would throw. A tap queues the whole history list under the section title,
            // not just the tapped card.
            items(items, key = { "${it.type}-${it.id}" }) { item ->
                ContentCard(item = item, showMenu = false, onClick = { onContentClick(item, PlaybackQueueContext(title, items)) })
            }
        }
    }
}
