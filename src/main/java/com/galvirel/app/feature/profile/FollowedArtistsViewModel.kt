/*
 * Loads the signed-in user's followed artists, lets the user unfollow one, and publishes each
 * change as a FollowedArtistsUiState through uiState. Both refresh and unfollow read the session
 * token once from preferences, run in viewModelScope and write to the same MutableStateFlow.
 * Refresh replaces the whole state, while unfollow copies it and changes only items, error and
 * busyArtistId. A blank token counts as signed out: refresh shows the login requirement and
 * unfollow does nothing.
 */
package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class FollowedArtistsViewModel(
    internal val repository: DefaultMusicRepository,
    internal val preferences: AppPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FollowedArtistsUiState())
    val uiState: StateFlow<FollowedArtistsUiState> = _uiState.asStateFlow()

    init {
        // Loading starts when the view model is created, so the default isLoading state stays on
        // screen until the first result arrives.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Copying keeps the current items visible during a reload and clears any earlier
            // error.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val session = preferences.session.first()
                // Each outcome builds a fresh state instead of a copy, which drops any old items,
                // error or busyArtistId.
                _uiState.value = if (session.userToken.isBlank()) {
                    FollowedArtistsUiState(isLoading = false, requiresLogin = true)
                } else {
                    FollowedArtistsUiState(
                        isLoading = false,
                        items = repository.loadFollowedArtists(session.userToken),
                    )
                }
            } catch (error: Throwable) {
                // Any failure, whether reading the session or loading, ends loading with an empty
                // list and an error text from userMessageOr, which gets the fallback text and the
                // caught error.
                _uiState.value = FollowedArtistsUiState(
                    isLoading = false,
                    error = userMessageOr(
                        tx("profile.dea606", "دریافت هنرمندان دنبال\u200cشده با خطا مواجه شد."),
                        error,
                    ),
                )
            }
        }
    }

    fun unfollow(artistId: Long) {
        viewModelScope.launch {
            val session = preferences.session.first()
            // Returning before any state change means no artist is marked busy when there is no
            // token.
            if (session.userToken.isBlank()) return@launch
            _uiState.value = _uiState.value.copy(busyArtistId = artistId)
            // The result is read as whether the artist is still followed. On failure the error is
            // shown, busy is cleared and the list stays as it was.
            val following = try { repository.toggleArtistFollow(session.userToken, artistId) } catch (error: Throwable) {
                _uiState.value = _uiState.value.copy(
                    error = userMessageOr(tx("profile.16687e", "تغییر وضعیت دنبال\u200cکردن انجام نشد."), error),
                    busyArtistId = null,
                )
                return@launch
            }
            // Still following means the toggle did not remove the artist, so the list stays as is.
            val current = _uiState.value
            // State is read again after the suspending call so changes made meanwhile are kept.
            // For items with ids 1, 2 and 3 and artistId 2, a false result leaves 1 and 3, and a
            // true result keeps all three.
            val items = if (following) current.items else current.items.filter { it.id != artistId }
            _uiState.value = current.copy(items = items, busyArtistId = null)
        }
    }
}
