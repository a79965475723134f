package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.ui.components.CreatePlaylistButton
import com.galvirel.app.ui.components.MyPlaylistCard
import com.galvirel.app.ui.theme.appPrimary

/**
 * The rows of the my playlists list: the create button, one card per playlist and, while the next
 * page loads, a spinner. Official playlists get no edit or delete actions; delete only marks the
 * playlist in pendingDelete, for the confirmation dialog.
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.myPlaylistsItems(
    playlists: List<*>,
    pendingDelete: MutableState<*>,
    viewModel: MyPlaylistsViewModel,
    onContentClick: Function1<Nothing, Unit>,
    uiState: State<*>,
) {
    // The merged lambda class that calls this keeps its arguments untyped.
    val onContentClick = onContentClick as (MyPlaylist) -> Unit
    val pendingDelete = pendingDelete as MutableState<MyPlaylist?>
    item { CreatePlaylistButton(onClick = viewModel::openCreateForm) }
    items(playlists as List<MyPlaylist>, key = { it.id }) { playlist ->
        MyPlaylistCard(
            playlist = playlist,
            showActions = !playlist.isOfficial,
            onClick = { onContentClick(playlist) },
            onEdit = { viewModel.openEditForm(playlist) },
            onDelete = { pendingDelete.value = playlist },
        )
    }
    if ((uiState.value as MyPlaylistsUiState).isLoadingMore) {
        item {
            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = appPrimary)
            }
        }
    }
}
