/*
 * The public playlists page and its two controls. PublicPlaylistsViewModel's state drives every
 * part: the query, the filters and the chosen filter, the items, and the loading, refresh and
 * error flags. User input goes back only through updateQuery, resetSearch, selectFilter and
 * refresh. The local sheetItem state is shared between the grid, which receives it, and the bottom
 * sheet, which reads it and clears it on dismiss or after a follow toggle. Follow state comes from
 * PlaylistFollowViewModel, whose map overrides what each item carries.
 */
package com.galvirel.app.feature.explore

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.collection.toCollectionDetailSeed
import com.galvirel.app.feature.search.SearchLazyRowContent
import com.galvirel.app.ui.components.AppEmptyStateSlot
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.components.PlaylistFollowViewModel
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurfaceAlt

/**
 * The public playlists: a search field, the filter chips and a paged grid. A playlist opens
 * through [onOpenPlaylist]; its menu offers to follow or unfollow it. The back button shows only
 * when [isActiveRoute], that is when the page is not one of the tabs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PublicPlaylistsScreen(
    onBack: () -> Unit,
    onOpenPlaylist: (CollectionDetail) -> Unit,
    isActiveRoute: Boolean,
    modifier: Modifier = Modifier,
    viewModel: PublicPlaylistsViewModel = hiltViewModel(),
    followViewModel: PlaylistFollowViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered here so the same grid state reaches both the effect and the grid and survives
    // recomposition.
    val gridState = rememberLazyGridState()
    // Null means the options sheet is closed, and any item opens it for that playlist.
    val sheetItem = remember { mutableStateOf<ContentSummary?>(null) }
    // Receives the grid state, the latest ui state and the view model together.
    PublicPlaylistsScreenEffect(gridState, state, viewModel)
    Column(modifier.fillMaxSize().background(appBackground)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isActiveRoute) HeaderBackButton(onBack)
            Box(Modifier.weight(1f)) { PlaylistSearchField(state.query, viewModel::updateQuery, viewModel::resetSearch) }
        }
        PlaylistFilterTabs(state.filters, state.filter, viewModel::selectFilter)
        when {
            // The spinner and the error block take over only while no items are loaded. With items
            // on screen, loading and errors keep the grid in place.
            state.isLoading && state.items.isEmpty() -> LoadingBlock(Modifier.fillMaxSize())
            // A retry from the error block passes showRefreshing = false because no pull indicator
            // is on screen. A pull passes true, so state.isRefreshing drives the indicator.
            state.error != null && state.items.isEmpty() ->
                ErrorBlock(state.error.orEmpty(), Modifier.fillMaxSize()) { viewModel.refresh(showRefreshing = false) }
            else -> PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = { viewModel.refresh(showRefreshing = true) },
                modifier = Modifier.fillMaxSize(),
            ) {
                // A tapped summary is turned into a CollectionDetail by toCollectionDetailSeed
                // before onOpenPlaylist gets it.
                PublicPlaylistsScreenGrid(state, 2, gridState, { item -> onOpenPlaylist(item.toCollectionDetailSeed()) }, sheetItem)
            }
        }
    }
    sheetItem.value?.let { item ->
        val followStates by followViewModel.followStates.collectAsStateWithLifecycle()
        // The follow view model's entry for this id wins over the item's own playlistFollow, and
        // with neither the playlist counts as not followed. For example, an item loaded as
        // followed whose map entry says not followed shows the follow label.
        val followed = (followStates[item.id] ?: item.playlistFollow)?.isFollowed == true
        ModalBottomSheet(onDismissRequest = { sheetItem.value = null }) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
                Text(item.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                // followed was read before the toggle, so the label matches the state the tap
                // changes. The sheet closes right after the toggle is requested.
                TextButton(onClick = {
                    followViewModel.toggleFollow(item)
                    sheetItem.value = null
                }) {
                    // Each label comes from tx with its key and a built-in fallback text.
                    Text(if (followed) tx("playlists.f14a6d", "لغو دنبال کردن") else tx("player.f199d1", "دنبال کردن"))
                }
            }
        }
    }
}

/** The filter chips of the public playlists; [selected] is the key of the current filter. */
@Composable
fun PlaylistFilterTabs(filters: List<PlaylistFilterOption>, selected: String, onSelect: (String) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The chips come from SearchLazyRowContent applied to this LazyListScope. The chosen
        // option is cast to PlaylistFilterOption, and only its key reaches onSelect, so any other
        // type there throws ClassCastException.
        SearchLazyRowContent(filters, selected, { onSelect((it as PlaylistFilterOption).key) }, 2)(this)
    }
}

/** The search field of the public playlists; the clear button shows once there is text. */
@Composable
fun PlaylistSearchField(query: String, onQueryChange: (String) -> Unit, onClear: () -> Unit) {
    // A rounded 16 dp surface in appSurfaceAlt. Padding is set only at the start, so the clear
    // button sits at the end edge.
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), appSurfaceAlt) {
        Row(Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The field is single line, so no newline enters the query. Each edit goes straight to
            // onQueryChange, and the field shows whatever query comes back in state.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f).padding(vertical = 14.dp),
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                singleLine = true,
                cursorBrush = SolidColor(appPrimary),
                // Shows the placeholder while the query is blank.
                decorationBox = composable<@Composable (@Composable () -> Unit) -> Unit>(AppEmptyStateSlot(query, 3)),
            )
            // The clear button appears only for a non-empty query and calls onClear, which is
            // resetSearch on this page.
            if (query.isNotEmpty()) IconButton(onClear, content = clearSearchIcon)
        }
    }
}
