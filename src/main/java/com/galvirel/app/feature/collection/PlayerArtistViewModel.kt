package com.galvirel.app.feature.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The artist panel under the full player. A null artistId means the current track has no artist,
 * and the panel draws nothing.
 */
data class PlayerArtistUiState(
    val artistId: Long? = null,
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val artist: ArtistProfile? = null,
)

/** Loads the profile and sections of the current track's artist for the player's artist panel. */
class PlayerArtistViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) : ViewModel() {
    private val _state = MutableStateFlow(PlayerArtistUiState())
    val state: StateFlow<PlayerArtistUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    /** Loads the artist once per id; the same id again keeps the loaded (or loading) profile. */
    fun onArtistChanged(artistId: Long?) {
        if (artistId == _state.value.artistId && (_state.value.artist != null || _state.value.isLoading)) return
        load(artistId)
    }

    fun retry() {
        load(_state.value.artistId)
    }

    private fun load(artistId: Long?) {
        loadJob?.cancel()
        if (artistId == null || artistId <= 0L) {
            _state.value = PlayerArtistUiState()
            return
        }
        _state.value = PlayerArtistUiState(artistId = artistId, isLoading = true)
        loadJob = viewModelScope.launch {
            runCatching { repository.loadArtist(artistId, "") }
                .onSuccess { artist ->
                    _state.update { it.copy(isLoading = false, hasError = false, artist = artist) }
                }
                .onFailure { e ->
                    if (e is CancellationException) throw e
                    _state.update { it.copy(isLoading = false, hasError = true, artist = null) }
                }
        }
    }
}
