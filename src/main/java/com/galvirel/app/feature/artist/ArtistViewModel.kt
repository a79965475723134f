/*
 * Loads an artist profile from the repository and exposes loading, error and profile data to the
 * UI as a StateFlow. The artist is located by a numeric id and a slug read from saved state.
 * refresh runs once on creation and can be called again, and each result replaces the whole state.
 * toggleFollow marks the state busy and then hands the work to runFollowToggle, so only one toggle
 * runs at a time.
 */
package com.galvirel.app.feature.artist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArtistViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: DefaultMusicRepository,
    val noticeCenter: NoticeCenter,
    val preferences: AppPreferences,
) : ViewModel() {
  /**
   * Missing, non-numeric, zero or negative values become null, e.g. "42" gives 42 while "0" or
   * "abc" gives null.
   */
  val artistId: Long? = savedStateHandle.get<String>("artistId")?.toLongOrNull()?.takeIf { it > 0 }
  /**
   * A missing slug becomes an empty string.
   */
  val slug: String = savedStateHandle.get<String>("slug").orEmpty()
  val _uiState = MutableStateFlow(ArtistUiState())
  val uiState: StateFlow<ArtistUiState> = _uiState.asStateFlow()

  init {
    refresh()
  }

  fun refresh() {
    viewModelScope.launch {
      _uiState.update { it.copy(isLoading = true, error = null) }
      runCatching {
          preferences.session.first().userToken
          repository.loadArtist(artistId, slug)
        }
        .onSuccess { artist ->
          _uiState.value = ArtistUiState(isLoading = false, artist = artist)
          // The follow status is saved to preferences only when the loaded profile carries an id.
          artist.id?.let { preferences.setArtistFollowed(it, artist.isFollowed) }
        }
        .onFailure {
          // On failure the profile falls back to the placeholder default, so stale artist data is
          // not kept next to the error.
          _uiState.value = ArtistUiState(
            isLoading = false,
            error = userMessageOr(tx("artist.dde4e2", "بارگذاری هنرمند ناموفق بود."), it)
          )
        }
    }
  }

  /**
   * Follows or unfollows the artist. Nothing happens while a toggle is running or before a
   * profile with an id has loaded.
   */
  fun toggleFollow() {
    val current = _uiState.value
    val targetArtistId = current.artist.id ?: return
    if (current.isFollowBusy) return
    // If the state changed after it was read on the line above, the compare fails and nothing
    // happens; only a caller whose compare succeeds starts a toggle.
    if (!_uiState.compareAndSet(current, current.copy(isFollowBusy = true))) return
    viewModelScope.launch { runFollowToggle(current, targetArtistId) }
  }
}
