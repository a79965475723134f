/*
 * Starts an add-track-to-playlist request on the view model's coroutine scope by calling
 * addItemToPlaylist, but only after the guard checks pass.
 */
package com.galvirel.app.feature.profile

import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.model.MyPlaylist
import kotlinx.coroutines.launch

internal class AddToPlaylistSheetItemAction(
    private val model: MyPlaylistsViewModel,
    private val playlist: MyPlaylist,
    private val trackId: Long,
    private val trackTitle: String,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        val dismiss: () -> Unit = { onDismiss() }
        val playlistId = playlist.id
        // A non-positive track id or a blank user token ends the action silently, without
        // launching anything.
        if (trackId <= 0L || model.userToken.isBlank()) {
            return
        }
        // Reads the current uiState snapshot once, so an add in progress on a different playlist
        // does not block this one.
        val state = model.uiState.value
        val addingId = state.addingToPlaylistId
        // Skip while this playlist already has an add in progress
        if (addingId != null && addingId == playlistId) {
            return
        }
        // The coroutine is tied to viewModelScope and is cancelled along with the view model.
        model.viewModelScope.launch {
            addItemToPlaylist(
                model = model,
                playlist = playlist,
                onDismiss = dismiss,
                trackId = trackId,
                trackTitle = trackTitle,
            )
        }
    }
}
