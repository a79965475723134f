package com.galvirel.app.feature.explore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.navigation.LocalBottomChromeInset

/**
 * Shows public playlists and artists in a fixed-column grid, or an empty lazy column when there
 * are no items.
 */
@Composable
private fun PublicPlaylistsScreenGrid(
    state: PublicPlaylistsUiState,
    gridColumns: Int,
    gridState: LazyGridState,
    onContentClick: (NavKey) -> Unit,
    sheetItemState: MutableState<ListItemModel?>,
) {
    if (state.items.isEmpty()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
            }
        }
    } else {
        // The bottom padding adds the bottom chrome inset so the last row can scroll clear of it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumns),
            state = gridState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 8.dp,
                end = 20.dp,
                bottom = 24.dp + LocalBottomChromeInset.current,
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Keys come from the item, so cards keep their identity when later pages are appended.
            // Playlists open their detail screen and artists their artist screen; other items
            // ignore taps.
            items(
                items = state.items,
                key = { it.key },
            ) { item ->
                PublicPlaylistCard(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        when (item) {
                            is PublicPlaylist -> onContentClick(Destination.PublicPlaylistDetail(item.playlistId))
                            is PublicArtist -> onContentClick(Destination.Artist(item.artistId))
                            else -> Unit
                        }
                    },
                    onMoreClick = if (item is PublicPlaylist) {
                        { sheetItemState.value = item.toListItemModel() }
                    } else {
                        // Only playlists get a more action, which opens the sheet with their
                        // list-item model.
                        null
                    },
                )
            }
        }
    }
}
