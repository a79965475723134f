/*
 * Loads a public user profile and its playlists into a StateFlow and appends further playlist
 * pages on request. load runs once on creation and again on refresh, cancelling the previous load
 * so only the newest result is applied. loadNextPage needs a loaded profile and a reported next
 * page. All writes go through _uiState.update, and uiState exposes that state read-only.
 */
package com.galvirel.app.feature.userprofile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galvirel.app.core.data.DefaultUserProfileRepository
import com.galvirel.app.core.data.UserProfileException
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.text.tx

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class UserProfileViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultUserProfileRepository,
) : ViewModel() {
    /**
     * Missing, non-numeric or non-positive values become null, so "42" gives 42 while "0" or "abc"
     * give null.
     */
    private val userId =
        savedStateHandle.get<String>("userId")?.toLongOrNull()?.takeIf { it > 0 }
    private val username = savedStateHandle.get<String>("username").orEmpty()
    /**
     * Holds only the job started by load, so load never cancels a running loadNextPage.
     */
    private var loadJob: Job? = null

    internal val _uiState =
        MutableStateFlow(
            UserProfileUiState(
                profile = null,
                playlists = emptyList(),
                isLoading = true,
                isRefreshing = false,
                isLoadingMore = false,
                error = null,
                currentPage = 1,
                hasNextPage = false,
            ),
        )
    val uiState: StateFlow<UserProfileUiState> = _uiState.asStateFlow()

    init {
        load(resetContent = true)
    }

    fun load(resetContent: Boolean) {
        loadJob?.cancel()
        // With resetContent false, the shown profile and error stay in place while the request
        // runs.
        if (resetContent) {
            _uiState.update { it.copy(isLoading = true, error = null) }
        }
        loadJob =
            viewModelScope.launch {
                // Read when the coroutine runs, so after a first success the loaded profile's id
                // is sent instead of the navigation id.
                val currentState = _uiState.value
                runCatching {
                    repository.loadProfile(
                        userId = currentState.profile?.id ?: userId,
                        // The username is only used when no id is known.
                        username =
                            if (currentState.profile?.id != null || userId != null) {
                                ""
                            } else {
                                username
                            },
                    )
                }
                    .onSuccess { loaded ->
                        _uiState.update {
                            // Replaces playlists and page counters with the repository result,
                            // dropping pages appended earlier by loadNextPage.
                            it.copy(
                                profile = loaded.profile,
                                playlists = loaded.playlists,
                                isLoading = false,
                                isRefreshing = false,
                                error = null,
                                currentPage = loaded.currentPage,
                                hasNextPage = loaded.hasNextPage,
                            )
                        }
                    }
                    .onFailure { throwable ->
                        if (throwable is CancellationException) throw throwable
                        // Cancellation is rethrown because runCatching also catches it. Otherwise
                        // a UserProfileException's message is preferred, and userMessageOr builds
                        // one from the throwable and the tx fallback when that message is absent.
                        val message =
                            (throwable as? UserProfileException)?.message
                                ?: userMessageOr(tx("users.245d41", "دریافت پروفایل ناموفق بود."), throwable)
                        _uiState.update {
                            // The error is shown only while no profile has loaded, so a failed
                            // refresh keeps the profile and the earlier error.
                            it.copy(
                                isLoading = false,
                                isRefreshing = false,
                                error = if (it.profile == null) message else it.error,
                            )
                        }
                    }
            }
    }

    fun loadNextPage() {
        val state = _uiState.value
        // Returns early when no profile is loaded, when a page request is already running, or when
        // the last response reported no next page.
        val profile = state.profile ?: return
        if (state.isLoadingMore || !state.hasNextPage) return
        // Set before launching so that a repeated call made before this one finishes hits the
        // isLoadingMore guard.
        _uiState.update { it.copy(isLoadingMore = true) }
        // A failure clears hasNextPage, which stops paging until a successful load sets it again.
        viewModelScope.launch {
            runCatching {
                // Uses currentPage from the state captured above, so a state at page 2 requests
                // page 3.
                repository.loadProfile(
                    userId = profile.id,
                    targetPage = state.currentPage + 1,
                )
            }
                .onSuccess { page ->
                    _uiState.update {
                        // New items follow existing ones, and distinctBy keeps the first item for
                        // each id, so overlapping entries appear only once.
                        it.copy(
                            playlists = (it.playlists + page.playlists).distinctBy { item ->
                                item.id
                            },
                            isLoadingMore = false,
                            currentPage = page.currentPage,
                            hasNextPage = page.hasNextPage,
                        )
                    }
                }
                .onFailure { _ ->
                    _uiState.update { it.copy(isLoadingMore = false, hasNextPage = false) }
                }
        }
    }
}
