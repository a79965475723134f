/*
 * Renders one pager page chosen by classId: 0 shows a paged archive tab list, 1 the My Playlists
 * screen, and any other value the Followed Playlists screen. Most constructor arguments are typed
 * Any? and cast inside the branch that uses them. So state must be a BrowseArchiveTabsUiState for
 * branch 0 and a NavHostController otherwise. invoke reads the page index from its second argument
 * and runs the content with the composer and flags from its third and fourth, and it never reads
 * the first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.galvirel.app.feature.profile.FollowedPlaylistsScreen
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.MyPlaylistsScreen

import com.galvirel.app.core.model.ArchiveConfig
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.navigation.Routes
import com.galvirel.app.ui.theme.AppBackground

import kotlin.jvm.functions.Function4
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class ArchiveTabsPageContent(
    private val classId: Int,
    private val state: Any?,
    private val listStates: Any?,
    private val viewModel: Any?,
    private val likedIds: Set<String>,
    private val config: Any?,
    private val playerController: PlayerController,
    private val onContentClick: Any?,
    private val onArtistClick: (String?) -> Unit,
    private val onDownload: Any?,
    private val onBack: () -> Unit,
    private val nowPlayingDelegate: Any?,
) : Function4<Any, Any, Any, Any, Any> {

    /**
     * Only branch 0 reads p2, so there it must be an Int page index; a non-Composer p3 or non-Int
     * p4 throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any): Any {
        val content: @Composable () -> Unit = {
            when (classId) {
                0 -> ArchiveContentInvoke0(p2 as Int)
                1 -> ArchiveContentInvoke1()
                else -> ArchiveContentInvoke2()
            }
        }
        // The content is composable; it runs with the composer passed as the third argument
        (content as (Composer, Int) -> Unit)(p3 as Composer, p4 as Int)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun ArchiveContentInvoke0(page: Int) {
        // These casts throw if this branch was built with a different state or view model type.
        val state = state as BrowseArchiveTabsUiState
        // Throws when tabs is null; page must lie within both tabs and listStates, which are
        // indexed in parallel.
        val tab = state.tabs!![page]
        // A tab with no stored state yet is drawn from a fresh BrowseArchiveTabState.
        val tabState = state.tabStates[tab.key] ?: BrowseArchiveTabState()
        val listScrollState = (listStates as List<LazyListState>)[page]
        val vm = viewModel as BrowseArchiveTabsViewModel
    
        // Keying on item count and paging flags restarts the effect when they change, so the
        // collector compares against current tabState rather than the one captured at launch.
        LaunchedEffect(
            listScrollState,
            tab.key,
            tabState.items.size,
            tabState.hasNextPage,
            tabState.isLoadingMore,
            state.activeTabKey,
        ) {
            // Emits the last visible row's index on each layout change; an empty layout gives
            // null, which filterNotNull drops.
            snapshotFlow {
                listScrollState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            }
                .filterNotNull()
                .collectLatest { lastIndex ->
                    val effectiveLastLoadedIndex = if (tabState.isLoadingMore) {
                        // While a page is loading, the threshold counts from one row earlier.
                        tabState.items.lastIndex - 1
                    } else {
                        tabState.items.lastIndex
                    }
                    // Example: 20 items, hasNextPage true, not loading more:
                    // effectiveLastLoadedIndex is 19, so loadNextPage runs once row 16 or later is
                    // visible. An empty list or an active load never triggers it.
                    if (
                        tabState.items.isNotEmpty() &&
                        tabState.hasNextPage &&
                        !tabState.isLoadingMore &&
                        lastIndex >= effectiveLastLoadedIndex - 3
                    ) {
                        // Takes no tab key, unlike refresh and retryLoadMore below.
                        vm.loadNextPage()
                    }
                }
        }
    
        when {
            // Checked first: an in-flight load, or a never-loaded tab without an error, shows the
            // loading list.
            tabState.isLoading || (!tabState.loadedOnce && tabState.error == null) -> ArchiveLoadingList()
            // An error replaces the list only when there are no items; otherwise the list shows,
            // with load-more failures passed as loadMoreError.
            tabState.error != null && tabState.items.isEmpty() -> ErrorBlock(
                message = tabState.error,
                modifier = Modifier.fillMaxSize(),
                onRetry = { vm.refresh(tab.key) },
            )
            else -> ArchiveList(
                list = tabState.items,
                title = tab.label,
                listState = listScrollState,
                likedIds = likedIds,
                likedBadgeVisible = (config as ArchiveConfig).likedBadgeVisible,
                playing = (nowPlayingDelegate as State<ArchiveNowPlaying>).value,
                controller = playerController,
                onContentClick = onContentClick as (Any?, Any?) -> Unit,
                onArtistClick = onArtistClick,
                onLike = vm::toggleFavorite,
                onDownload = onDownload as (Any?) -> Unit,
                onBack = onBack,
                isRefreshing = tabState.isRefreshing,
                onRefresh = { vm.refresh(tab.key) },
                isLoadingMore = tabState.isLoadingMore,
                loadMoreError = tabState.loadMoreError,
                onLoadMore = { vm.retryLoadMore(tab.key) },
            )
        }
    }

    @Composable
    private fun ArchiveContentInvoke1() {
        Box(Modifier.fillMaxSize().background(AppBackground)) {
            // Profile > My Playlists
            val nav = state as NavHostController
        
            // Disallowed when the route key is in the set
            val allowed = !likedIds.contains("profile/playlists")
        
            // Positional callbacks: go back, open a playlist's collection route by its id, and
            // open login single-top.
            MyPlaylistsScreen(
                onBack,
                { p ->
                    nav.navigate("collection/${p.id}?type=playlist")
                },
                {
                    // launchSingleTop avoids stacking a duplicate login when already on top.
                    nav.navigate(Routes.Login) { launchSingleTop = true }
                },
                showBackButton = allowed,
            )
        }
    }

    @Composable
    private fun ArchiveContentInvoke2() {
        Box(Modifier.fillMaxSize().background(AppBackground)) {
            // Profile > Followed Playlists full screen
            val nav = state as NavHostController
        
            // Disallowed when the route key is in the set
            val allowed = !likedIds.contains("profile/followed_playlists")
        
            // The fourth callback opens the public playlists explore route, also single-top so
            // repeated taps do not stack it.
            FollowedPlaylistsScreen(
                onBack,
                { p -> nav.navigate("collection/${p.id}?type=playlist") },
                { nav.navigate(Routes.Login) { launchSingleTop = true } },
                { nav.navigate("explore/public_playlists") { launchSingleTop = true } },
                showBackButton = allowed,
            )
        }
    }
}
