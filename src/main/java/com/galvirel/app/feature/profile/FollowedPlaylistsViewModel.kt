/*
 * Holds the signed-in user's followed playlists as a paged list for the profile screen. refresh
 * loads page one with the stored session token, loadMore appends later pages, and unfollow removes
 * one playlist through the repository. All three write the single uiState flow. A shared
 * PlaylistFollows stream keeps the list in step with follow changes made elsewhere. loadGeneration
 * lets refresh invalidate any page load still in flight.
 */
package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.data.PlaylistFollows
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FollowedPlaylistsViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    private val noticeCenter: NoticeCenter
) : ViewModel() {
    /**
     * The only screen state: each coroutine here changes it through update or direct assignment,
     * and the UI sees only the read-only view below.
     */
    private val _uiState = MutableStateFlow(FollowedPlaylistsUiState())
    val uiState: StateFlow<FollowedPlaylistsUiState> = _uiState.asStateFlow()

    /**
     * Set only by refresh, from the session. loadMore and unfollow reuse whatever token the last
     * refresh read, which is blank until one has read it.
     */
    var userToken: String = ""
        private set
    /**
     * Bumped by every refresh. loadMore captures it when called and drops its result if a refresh
     * started meanwhile.
     */
    private var loadGeneration = 0

    init {
        refresh()
        viewModelScope.launch {
            // Skip the current snapshot and react only to later follow changes.
            PlaylistFollows.states.drop(1).collect { followStates ->
                val known = _uiState.value.items.map(ContentSummary::id).toSet()
                // A playlist followed elsewhere that is not listed has no known page position, so
                // the whole list is reloaded from page one instead of inserting it. return@collect
                // ends only this emission's handling, and collection continues.
                if (followStates.any { (id, state) -> state.isFollowed && id !in known }) {
                    refresh()
                    return@collect
                }
                // Every id whose recorded state is not followed: a map with A followed and B
                // unfollowed yields {B}.
                val removed = followStates
                    .filterValues { state -> !state.isFollowed }
                    .keys
                // Checked first so an emission that touches no listed item leaves uiState
                // untouched.
                if (_uiState.value.items.any { item -> item.id in removed }) {
                    _uiState.update { state ->
                        state.copy(items = state.items.filterNot { item -> item.id in removed })
                    }
                }
            }
        }
    }

    fun refresh() {
        // Incremented synchronously, before the coroutine starts, so a loadMore already in flight
        // sees a different generation and discards its page.
        loadGeneration++
        viewModelScope.launch {
            val previous = _uiState.value
            // Full-screen loading appears only for an empty list that is not in the login state. A
            // non-empty list gets the refresh indicator instead, so 5 items give isLoading false
            // and isRefreshing true. Any pending loadMore flag and any old error are cleared.
            _uiState.update {
                it.copy(
                    isLoading = previous.items.isEmpty() && !previous.requiresLogin,
                    isRefreshing = previous.items.isNotEmpty(),
                    isLoadingMore = false,
                    error = null
                )
            }
            // Takes just the current session value once rather than observing it.
            userToken = preferences.session.first().userToken
            if (userToken.isBlank()) {
                // Replaces the whole state, dropping any listed items, so a signed-out user sees
                // only the login prompt.
                _uiState.value = FollowedPlaylistsUiState(isLoading = false, requiresLogin = true)
                return@launch
            }
            runCatching {
                repository.loadFollowedPlaylistsPage(
                    userToken = userToken,
                    page = 1,
                    limit = FollowedPlaylistsPageSize
                )
            }.onSuccess { page ->
                _uiState.update {
                    // Page one replaces the list outright, so paging restarts from the returned
                    // currentPage.
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        requiresLogin = false,
                        items = page.playlists,
                        currentPage = page.currentPage,
                        hasNextPage = page.hasMore,
                        error = null
                    )
                }
            }.onFailure { throwable ->
                val message = userMessageOr(
                    tx(
                        "playlists.fedde3",
                        "دریافت پلی‌لیست‌های دنبال‌شده با خطا مواجه شد."
                    ),
                    throwable
                )
                // Items already shown are kept, and only the error is set next to them.
                _uiState.update {
                    it.copy(isLoading = false, isRefreshing = false, error = message)
                }
            }
        }
    }

    fun loadMore() {
        // Snapshot used both for the guard and for the next page number.
        val state = _uiState.value
        // Paging reuses the token from the last refresh. Nothing is requested without a token,
        // while the list or a page is loading, or when no pages remain.
        if (state.isLoading || state.isRefreshing || state.isLoadingMore || !state.hasNextPage || userToken.isBlank()) return
        val generation = loadGeneration
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            runCatching {
                // Asks for the page after the snapshot's: currentPage 2 requests page 3 with 20
                // items.
                repository.loadFollowedPlaylistsPage(
                    userToken = userToken,
                    page = state.currentPage + 1,
                    limit = FollowedPlaylistsPageSize
                )
            }.onSuccess { page ->
                if (generation != loadGeneration) return@onSuccess
                // Playlists already listed are dropped by id, so an overlapping page adds no
                // duplicates: existing ids {1, 2} and a page of {2, 3} append only 3.
                _uiState.update { current ->
                    val existing = current.items.map(ContentSummary::id).toSet()
                    current.copy(
                        isLoadingMore = false,
                        items = current.items + page.playlists.filterNot { it.id in existing },
                        currentPage = page.currentPage,
                        hasNextPage = page.hasMore
                    )
                }
            }.onFailure { throwable ->
                if (generation != loadGeneration) return@onFailure
                // A failed extra page keeps the list and leaves error unset. The failure goes to
                // the notice center instead.
                _uiState.update { it.copy(isLoadingMore = false) }
                noticeCenter.post(
                    userMessageOr(
                        tx(
                            "playlists.013648",
                            "دریافت پلی‌لیست‌ها ناموفق بود."
                        ),
                        throwable
                    )
                )
            }
        }
    }

    fun unfollow(playlist: ContentSummary) {
        viewModelScope.launch {
            val playlistId = playlist.id
            // Marks the playlist as in progress until the call ends, and both outcomes remove the
            // mark again.
            _uiState.update { it.copy(unfollowingIds = it.unfollowingIds + playlistId) }
            runCatching {
                repository.setPlaylistFollow(
                    userToken = userToken,
                    playlistId = playlistId,
                    follow = false
                )
            }.onSuccess { result ->
                _uiState.update { current ->
                    current.copy(
                        unfollowingIds = current.unfollowingIds - playlistId,
                        items = current.items.filterNot { it.id == playlistId }
                    )
                }
                // A playlist with no follow state gets a default, so a full state is still
                // recorded. Only isFollowed and the server's followersCount are overwritten.
                val followedState = playlist.playlistFollow ?: PlaylistFollowState(followersCount = 0, isFollowed = false, canFollow = true)
                // Publishes the change to PlaylistFollows, which the init collector also receives.
                // The item is already gone, so its removal branch finds nothing to remove.
                PlaylistFollows.record(
                    playlistId,
                    followedState.copy(
                        isFollowed = false,
                        followersCount = result.followersCount
                    )
                )
                // Shows the server's message when it is not blank, otherwise a local text filled
                // with the playlist title.
                noticeCenter.post(
                    result.message.ifBlank {
                        tx(
                            "playlists.b8f893",
                            "«{title}» از دنبال‌شده‌ها حذف شد",
                            "title" to playlist.title
                        )
                    }
                )
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(unfollowingIds = current.unfollowingIds - playlistId)
                }
                // An IllegalStateException's own message becomes the fallback text given to
                // userMessageOr, and other errors use a fixed localized text.
                noticeCenter.post(
                    userMessageOr(
                        (throwable as? IllegalStateException)?.message ?: tx(
                            "playlists.a0076c",
                            "لغو دنبال کردن ناموفق بود."
                        ),
                        throwable
                    )
                )
            }
        }
    }
}
