/*
 * Shows the playlists the user follows, driven by FollowedPlaylistsViewModel's uiState. The body
 * uses the same precedence as the other profile pages: loader, login redirect, error, empty state,
 * then the list. The empty state offers onBrowsePublic. The list sits in a PullToRefreshBox that
 * calls refresh and shows a footer spinner while isLoadingMore. A LaunchedEffect watches the
 * shared LazyListState and calls loadMore when the last row is visible. A row is busy when its id
 * is in unfollowingIds, so several unfollows can run at once.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkAdded
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * The followed playlists page: a paged list with pull to refresh, where each row opens the
 * playlist or unfollows it. The empty state points to the public playlists.
 */
@Composable
fun FollowedPlaylistsScreen(
    onBack: () -> Unit,
    onPlaylistClick: (ContentSummary) -> Unit,
    onLoginRequired: () -> Unit,
    onBrowsePublic: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean,
    viewModel: FollowedPlaylistsViewModel = hiltViewModel(),
) {
    // Delegation recomposes the page on every new uiState value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This state is created outside the when, so it survives body switches. It is the same object
    // the paging effect watches and the LazyColumn uses.
    val listState = rememberLazyListState()
    // Asks for the next page once the last row comes into view.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the last visible index changes, and -1 means nothing is
        // laid out yet. For example, with 20 rows the index reaches 19 and 19 >= 20 - 1 calls
        // loadMore. The footer row counts in totalItemsCount, so scrolling onto it can call
        // loadMore again. loadMore must therefore tolerate calls while a page is already loading.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisible ->
                if (lastVisible >= 0 && lastVisible >= listState.layoutInfo.totalItemsCount - 1) viewModel.loadMore()
            }
    }
    // The header matches the other profile pages: an optional back button, then a title weighted
    // to fill the rest.
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showBackButton) {
                HeaderBackButton(onBack)
            }
            Text(
                text = tx("profile.e6e7be", "پلی‌لیست‌های دنبال‌شده"),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        when {
            // A first load shows only the loader. Refreshes that keep items use isRefreshing in
            // the PullToRefreshBox instead.
            state.isLoading -> CenterLoader()
            state.requiresLogin -> LoginRedirect(onLoginRequired)
            // When an error comes with items present, this branch is skipped and the list stays.
            // Retry calls the same refresh as pull-to-refresh.
            state.error != null && state.items.isEmpty() -> ErrorBlock(
                message = state.error.orEmpty(),
                modifier = Modifier.fillMaxSize(),
                onRetry = viewModel::refresh,
            )
            // The Box centres AppEmptyState on the page. Its action is the only place
            // onBrowsePublic is called.
            state.items.isEmpty() -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AppEmptyState(
                    icon = Icons.Filled.BookmarkAdded,
                    title = tx("playlists.0682e2", "هنوز پلی\u200cلیستی را دنبال نکرده\u200cاید"),
                    description = tx(
                        "playlists.a08f6b",
                        "در صفحه هر پلی\u200cلیست عمومی، «دنبال کردن» را بزنید تا اینجا نمایش داده شود."
                    ),
                    actionLabel = tx("playlists.5c9b93", "مشاهده پلی\u200cلیست\u200cهای عمومی"),
                    onAction = onBrowsePublic,
                )
            }
            else -> PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = viewModel::refresh,
                modifier = Modifier.fillMaxSize(),
            ) {
                // The LazyColumn must use listState. With another state the paging effect would
                // never see its scroll position and loadMore would never be called.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        top = 4.dp,
                        end = 16.dp,
                        bottom = 24.dp + LocalBottomChromeInset.current,
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Busy is membership in the unfollowingIds set, so each pending unfollow
                    // disables only its own row. unfollow receives the whole ContentSummary, not
                    // just the id.
                    items(state.items, key = { it.id }) { playlist ->
                        FollowedPlaylistRow(
                            playlist = playlist,
                            isBusy = playlist.id in state.unfollowingIds,
                            onClick = { onPlaylistClick(playlist) },
                            onUnfollow = { viewModel.unfollow(playlist) },
                        )
                    }
                    // The footer has a fixed key so it keeps its identity while shown. Its
                    // presence adds one to totalItemsCount, which the paging check uses.
                    if (state.isLoadingMore) {
                        item("footer-loader", content = FollowedPlaylistsSingletons.lambda_1)
                    }
                }
            }
        }
    }
}

/**
 * One followed playlist: cover, title and owner, and the unfollow button, disabled while isBusy.
 */
@Composable
fun FollowedPlaylistRow(playlist: ContentSummary, isBusy: Boolean, onClick: () -> Unit, onUnfollow: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Uses playlistCoverImage and falls back to imageUrl when the cover is blank.
        Artwork(
            url = playlist.playlistCoverImage.ifBlank { playlist.imageUrl },
            modifier = Modifier.size(60.dp),
            cornerRadius = 10.dp,
        )
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = playlist.title,
                color = appText,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
            // Uses ownerName and falls back to the subtitle when it is blank.
            Text(
                text = playlist.ownerName.ifBlank { playlist.subtitle },
                color = appMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // While the unfollow is pending, the spinner replaces the button, so a second tap cannot
        // fire another unfollow for this playlist.
        if (isBusy) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = appPrimary)
        } else {
            IconButton(onClick = onUnfollow, content = ProfileScreenLambda3.instance2)
        }
    }
}

/**
 * Shared slot lambdas of the followed playlists list.
 */
internal object FollowedPlaylistsSingletons {
    /**
     * The spinner row below the list while the next page loads.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = appPrimary)
        }
    }
}
