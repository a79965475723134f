/*
 * Backs the screen that lists the signed-in user's playlists. It holds two state flows: one for
 * the list and its loading flags, and one for the create/edit form. refresh runs once from init,
 * reads the session token into userToken and fetches page 1 with size 10. loadMore and
 * addItemToPlaylist reuse that stored token, so they depend on refresh having read it first. Each
 * action launches in viewModelScope, sets a busy flag or id, calls the repository inside
 * runCatching, then clears the flag and reports through NoticeCenter or the error field.
 */
package com.galvirel.app.feature.profile

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.data.PlaylistEdits
import com.galvirel.app.core.model.MyPlaylist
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

class MyPlaylistsViewModel(
    private val repository: DefaultMusicRepository,
    private val bootstrapRepository: DefaultBootstrapRepository,
    private val preferences: AppPreferences,
    private val noticeCenter: NoticeCenter,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(MyPlaylistsUiState())
    val uiState: StateFlow<MyPlaylistsUiState> = _uiState.asStateFlow()
    private val _formState = MutableStateFlow(PlaylistFormState())
    val formState: StateFlow<PlaylistFormState> = _formState.asStateFlow()

    /**
     * Empty until refresh reads the session; loadMore and addItemToPlaylist send whatever value it
     * holds at call time.
     */
    internal var userToken: String = ""

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Exactly one of the two flags is set. With no items yet, isLoading is true and
            // isRefreshing false; with, say, 3 items already shown, isRefreshing is true so the
            // list stays visible.
            _uiState.value = _uiState.value.copy(
                isLoading = _uiState.value.items.isEmpty(),
                isRefreshing = _uiState.value.items.isNotEmpty(),
                error = null,
            )
            val session = preferences.session.first()
            userToken = session.userToken
            // Read from the cached config without a network call. When it or its playlists section
            // is null, the defaults below fall back to creation enabled and no approval required.
            val config = bootstrapRepository.cachedAppConfig?.playlists
            // A blank token resets everything and asks for the login instead of the network
            // request, which clears any listed items.
            if (userToken.isBlank()) {
                _uiState.value = MyPlaylistsUiState(isLoading = false, requiresLogin = true)
                return@launch
            }

            _uiState.value = _uiState.value.copy(
                creationEnabled = config?.creationEnabled ?: true,
                approvalRequired = config?.approvalRequired ?: false,
            )
            // Always page 1 with size 10, and on success the items are replaced outright rather
            // than merged, so a refresh discards pages fetched by loadMore.
            runCatching {
                repository.loadMyPlaylistsPage(userToken, 1, 10)
            }.onSuccess { page ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = null,
                    items = page.playlists,
                    currentPage = page.currentPage,
                    hasNextPage = page.hasMore,
                )
            }.onFailure { throwable ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = userMessageOr(tx("playlists.ffed9a", "دریافت پلی‌لیست‌های شما با خطا مواجه شد."), throwable),
                )
            }
        }
    }

    fun addItemToPlaylist(playlist: MyPlaylist, postId: Long, trackTitle: String, onDone: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(addingToPlaylistId = playlist.id)
            val result = runCatching {
                repository.addPlaylistItem(userToken, playlist.id, postId, trackTitle)
            }
            // A thrown error and a false return both count as not added; only the thrown case
            // contributes its message to the notice below.
            val added = result.getOrDefault(false)
            _uiState.value = _uiState.value.copy(addingToPlaylistId = null)
            if (added) {
                // Removes this playlist's id from the shared PlaylistEdits._tracks only after a
                // confirmed add.
                PlaylistEdits._tracks.update { all -> all - playlist.id }
            }
            noticeCenter.post(
                if (added) {
                    tx("playlists.766b8b", "به «{name}» اضافه شد", "name" to playlist.name)
                } else {
                    result.exceptionOrNull()?.let { userMessageOr(tx("playlists.9f4cff", "افزودن به پلی‌لیست ناموفق بود"), it) }
                        ?: tx("playlists.9f4cff", "افزودن به پلی‌لیست ناموفق بود")
                },
            )
            // onDone runs only after a successful add, and only once the notice has been posted.
            if (added) onDone()
        }
    }

    fun submitForm(form: PlaylistFormState, name: String) {
        viewModelScope.launch {
            // Starts from the passed form, not the current state, so the busy form is built from
            // that snapshot's fields.
            _formState.value = form.copy(isSubmitting = true)
            val result = runCatching {
                // isEdit picks either an update of the form's playlistId or a create. The
                // description is trimmed here while the name is passed as given.
                if (form.isEdit) {
                    repository.updatePlaylist(form.playlistId, name, form.description.trim(), form.isPublic)
                } else {
                    repository.createPlaylist(name, form.description.trim(), form.isPublic)
                }
            }
            result.onSuccess { mutation ->
                _formState.value = PlaylistFormState()
                noticeCenter.post(mutation.message)
                refresh()
            }.onFailure { error ->
                _formState.value = _formState.value.copy(isSubmitting = false)
                noticeCenter.post(error.message ?: tx("playlists.acb8ab", "خطا در ذخیره پلی‌لیست."))
            }
        }
    }

    fun loadMore(state: MyPlaylistsUiState) {
        viewModelScope.launch {
            // Built from the state passed in, so any change to the live state since that snapshot
            // was taken is overwritten here.
            _uiState.value = state.copy(isLoadingMore = true)
            // For example, currentPage 2 requests page 3, with the same size of 10 that refresh
            // uses.
            val nextPage = state.currentPage + 1
            val result = runCatching { repository.loadMyPlaylistsPage(userToken, nextPage, 10) }
            result.onSuccess { page ->
                // Replace playlists already in the list, append new ones
                val merged = _uiState.value.items.toMutableList()
                // Matches by id. With items [1, 2] and an incoming page [2, 5], playlist 2 is
                // replaced in place and 5 is appended, giving [1, 2, 5] with no duplicate.
                page.playlists.forEach { incoming ->
                    val index = merged.indexOfFirst { it.id == incoming.id }
                    if (index >= 0) merged[index] = incoming else merged += incoming
                }
                _uiState.value = _uiState.value.copy(
                    isLoadingMore = false,
                    items = merged,
                    currentPage = page.currentPage,
                    hasNextPage = page.hasMore,
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(isLoadingMore = false)
                noticeCenter.post(userMessageOr(tx("playlists.013648", "دریافت پلی‌لیست‌ها ناموفق بود."), error))
            }
        }
    }

    fun deletePlaylist(playlist: MyPlaylist) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(deletingId = playlist.id)
            // deletingId marks one playlist at a time; a second delete started meanwhile
            // overwrites it, and whichever finishes first clears it.
            val result = runCatching { repository.deletePlaylist(playlist.id) }
            result.onSuccess { mutation ->
                _uiState.value = _uiState.value.copy(
                    items = _uiState.value.items.filterNot { it.id == playlist.id },
                    deletingId = null,
                )
                noticeCenter.post(mutation.message)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(deletingId = null)
                noticeCenter.post(error.message ?: tx("playlists.4cc909", "خطا در حذف پلی‌لیست."))
            }
        }
    }

    /**
     * Opens the form empty, for a new playlist.
     */
    fun openCreateForm() {
        _formState.value = PlaylistFormState(visible = true)
    }

    /**
     * Opens the form filled with the playlist's current values.
     */
    fun openEditForm(playlist: MyPlaylist) {
        _formState.value = PlaylistFormState(
            visible = true,
            playlistId = playlist.id,
            name = playlist.name,
            description = playlist.description,
            isPublic = playlist.isPublic,
        )
    }

    /**
     * Closes the form and drops what was typed.
     */
    fun closeForm() {
        _formState.value = PlaylistFormState()
    }

    fun updateFormName(name: String) {
        _formState.update { it.copy(name = name) }
    }

    fun updateFormDescription(description: String) {
        _formState.update { it.copy(description = description) }
    }

    fun updateFormPublic(isPublic: Boolean) {
        _formState.update { it.copy(isPublic = isPublic) }
    }

    /**
     * Saves the form as it stands.
     */
    fun submitForm() {
        // Passes the stored name untrimmed, exactly as it was typed through updateFormName.
        val form = _formState.value
        submitForm(form, form.name)
    }

    /**
     * Loads the page after the current one.
     */
    fun loadMore() {
        loadMore(_uiState.value)
    }
}

/** The coroutine that loads the page after [value]'s. */
class MyPlaylistsLoadMoreBlock(
    private val viewModel: MyPlaylistsViewModel,
    private val value: MyPlaylistsUiState,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to loadMore, which launches its own coroutine in viewModelScope, so invoke returns
     * before the page is fetched and its scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadMore(value)
}

/**
 * The name compiled callers use for [MyPlaylistsLoadMoreBlock]. An alias makes no class of its
 * own, so it does not clash with the class Kotlin generates for the coroutine in loadMore.
 */
typealias `MyPlaylistsViewModel$loadMore$1` = MyPlaylistsLoadMoreBlock
