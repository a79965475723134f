/*
 * Drives an archive listing screen. On creation it looks up a seed (title and filters) in a shared
 * cache under the saved "seedKey" argument, builds the initial state and starts refresh at once.
 * refresh loads page 1 and replaces the list, while loadNextPage appends later pages, both
 * removing duplicates by archiveKey. A generation counter that each refresh increments lets an
 * in-flight page load see that a newer refresh has started and drop its result. toggleFavorite
 * checks the session token, asks the repository for the new like state and stores it in
 * preferences, whose liked-ID set is exposed as a StateFlow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.navigation.archiveKey
import com.galvirel.app.ui.navigation.sanitizeArchiveParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArchiveViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultMusicRepository,
    private val noticeCenter: NoticeCenter,
    private val preferences: AppPreferences
) : ViewModel() {
    private val _uiState: MutableStateFlow<ArchiveUiState>

    val uiState: StateFlow<ArchiveUiState>
    /**
     * Collects only while observed and stops 2 ms after the last collector leaves; it holds an
     * empty set until preferences emit.
     */
    val likedTrackIds = preferences.likedTrackIds.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(2),
        initialValue = emptySet()
    )

    /**
     * Each page load records this value when it launches and ignores its outcome if the value has
     * changed, so a stale later page is never appended to a newer page-1 list.
     */
    private var refreshGeneration = 0

    init {
        val seedKey = savedStateHandle.get<String>("seedKey")
        // The cache is locked during the lookup; a null key or a missing entry falls back to a
        // default ArchiveSeed.
        val seed = synchronized(ArchiveSeedStore.cache) {
            seedKey?.let(ArchiveSeedStore.cache::get)
        } ?: ArchiveSeed()
        val resolvedTitle = seed.title.ifBlank {
            tx("archive.b1b3ad", "آرشیو")
        }
        val resolvedParams = sanitizeArchiveParams(seed.filters)
        _uiState = MutableStateFlow(
            ArchiveUiState(
                title = resolvedTitle,
                archiveParams = resolvedParams,
                isLoading = true,
                isRefreshing = false,
                isLoadingMore = false,
                items = emptyList(),
                error = null,
                loadMoreError = null,
                nextPage = 1,
                hasNextPage = false
            )
        )
        uiState = _uiState.asStateFlow()
        // The initial state has no items and isLoading true, so refresh keeps showing the full
        // loading state rather than the refreshing indicator.
        refresh()
    }

    fun loadNextPage() {
        val current = _uiState.value
        val nextPage = current.nextPage ?: return
        // Returns without loading when there is no next page, while any load is running, or while
        // a load-more error is pending; that last case needs retryLoadMore to clear the error
        // first.
        if (!current.hasNextPage || current.isLoading || current.isRefreshing || current.isLoadingMore || current.loadMoreError != null) return

        val generation = refreshGeneration
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            runCatching {
                // Waits for the first session value before requesting the page, without using it;
                // pages are requested 20 items at a time.
                preferences.session.first()
                repository.loadArchivePage(current.archiveParams, nextPage, 20)
            }.onSuccess { page ->
                if (generation != refreshGeneration) return@launch
                // Merges the new page into existing items and keeps the first occurrence of each
                // archiveKey; for example, existing [A, B] plus page [B, C] gives [A, B, C].
                _uiState.update { state ->
                    state.copy(
                        items = (state.items + page.items).distinctBy { it.archiveKey },
                        nextPage = page.nextPage,
                        hasNextPage = page.hasNextPage,
                        isLoadingMore = false
                    )
                }
            }.onFailure { error ->
                if (generation != refreshGeneration) return@launch
                // On failure the loaded items stay, and the message goes into loadMoreError, which
                // blocks further loadNextPage calls until a retry.
                _uiState.update {
                    it.copy(
                        isLoadingMore = false,
                        loadMoreError = userMessageOr(
                            tx(
                                "archive.5b72b3",
                                "بارگذاری بیشتر ناموفق بود."
                            ),
                            error
                        )
                    )
                }
            }
        }
    }

    /** Tries the page that failed to load again: clears its error, then loads the next page. */
    fun retryLoadMore() {
        _uiState.update { it.copy(loadMoreError = null) }
        loadNextPage()
    }

    fun refresh() {
        // Incremented before the coroutine starts, so a page load already in flight sees the
        // mismatch when it completes.
        refreshGeneration++
        viewModelScope.launch {
            // This snapshot, taken before the update, picks the indicator: isLoading when the list
            // is empty, isRefreshing when items are already shown.
            val current = _uiState.value
            _uiState.update {
                it.copy(
                    isLoading = current.items.isEmpty(),
                    isRefreshing = current.items.isNotEmpty(),
                    isLoadingMore = false,
                    error = null,
                    loadMoreError = null
                )
            }
            runCatching {
                preferences.session.first()
                // Reads the params from the current state and always requests page 1 with size 20.
                repository.loadArchivePage(_uiState.value.archiveParams, 1, 20)
            }.onSuccess { page ->
                _uiState.update {
                    // Replaces the whole list with page 1, so earlier pages are dropped and paging
                    // restarts from page.nextPage.
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        items = page.items.distinctBy { item -> item.archiveKey },
                        nextPage = page.nextPage,
                        hasNextPage = page.hasNextPage,
                        error = null
                    )
                }
            }.onFailure { error ->
                val message = userMessageOr(
                    tx(
                        "archive.f03332",
                        "دریافت آرشیو با خطا روبه‌رو شد."
                    ),
                    error
                )
                // When items were already shown, the failure is posted as a notice and the old
                // list stays; when there were none, the message is set as error instead.
                if (current.items.isNotEmpty()) noticeCenter.post(message)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = if (it.items.isEmpty()) message else null
                    )
                }
            }
        }
    }

    fun toggleFavorite(item: ContentSummary) {
        viewModelScope.launch {
            val trackId = item.id.toString()
            // A blank token means no signed-in user, so a notice is posted and no request is sent.
            val userToken = preferences.session.first().userToken
            if (userToken.isBlank()) {
                noticeCenter.post(
                    tx(
                        "archive.2eedfe",
                        "برای افزودن به علاقه‌مندی‌ها ابتدا وارد حساب کاربری شوید."
                    )
                )
                return@launch
            }
            // Any exception from the repository becomes null and is reported as a failed like.
            val nowLiked = runCatching {
                repository.togglePostLike(userToken, item.id)
            }.getOrNull()
            if (nowLiked == null) {
                noticeCenter.post(
                    tx(
                        "archive.0a5d1d",
                        "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."
                    )
                )
                return@launch
            }
            // The local liked set is updated only with the state the repository returned, keyed by
            // the item id as a string.
            preferences.setLikedTrack(trackId, nowLiked)
        }
    }
}
