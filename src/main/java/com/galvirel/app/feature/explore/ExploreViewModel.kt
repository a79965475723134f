/*
 * Loads the explore home feed into a StateFlow of ExploreUiState. It also exposes recently played
 * items, fetched with limit 20, as a second StateFlow. Construction calls refresh right away.
 * Refresh marks the state as loading, waits for the first session value and fetches the feed. It
 * then replaces the whole state with either the feed or a user-facing error message.
 */
package com.galvirel.app.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.recentlyplayed.DefaultRecentlyPlayedRepository
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExploreViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    recentlyPlayedRepository: DefaultRecentlyPlayedRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ExploreUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Upstream collection runs only while there are subscribers and stops 5 seconds after the last
     * one leaves. A resubscription within that window reuses the running flow. The empty list is
     * shown until the first emission.
     */
    val recentlyPlayed = recentlyPlayedRepository.observeRecent(limit = 20).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList(),
    )

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // The current feed stays visible during reloading, and any earlier error is cleared.
            // Both outcomes below build a fresh state, so a failure discards the previously loaded
            // feed.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            runCatching {
                // Waits for the first session value; a later token change does not reload the
                // feed. The explore feed has no search query.
                preferences.session.first()
                // An empty string is passed because the explore feed applies no search filter.
                repository.loadExploreFeed("")
            }.onSuccess { feed ->
                _uiState.value = ExploreUiState(isLoading = false, feed = feed)
            }.onFailure { error ->
                _uiState.value = ExploreUiState(
                    isLoading = false,
                    error = userMessageOr(
                        tx(
                            "explore.2b1995",
                            "\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0627\u06a9\u0633\u067e\u0644\u0648\u0631 \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f.",
                        ),
                        error,
                    ),
                )
            }
        }
    }
}
