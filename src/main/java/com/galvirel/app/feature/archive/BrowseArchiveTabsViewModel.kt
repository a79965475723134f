/*
 * Drives a tabbed archive screen with three fixed tabs. Each tab has its own paged list and its
 * own loading, refreshing and error flags, all held in one immutable UI state flow. Start-up reads
 * a seed from a shared cache by a key in saved state, picks the first tab from the seed's filters
 * and loads that tab's first page. Every fetch waits for the first session value, builds
 * tab-specific parameters from the sanitized filters and asks the repository for 20 items a page.
 * All tab changes go through mutateTab.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.ui.navigation.archiveKey
import com.galvirel.app.ui.navigation.sanitizeArchiveParams
import com.galvirel.app.ui.navigation.buildTabArchiveParams
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BrowseArchiveTabsViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultMusicRepository,
    private val noticeCenter: NoticeCenter,
    private val preferences: AppPreferences
) : ViewModel() {
    private val seedKey = savedStateHandle.get<String>("seedKey")

    /**
     * The cache is locked while it is read. A missing seedKey and an absent cache entry both fall
     * back to a default seed.
     */
    private val seed = synchronized(ArchiveSeedStore.cache) {
        seedKey?.let { ArchiveSeedStore.cache[it] }
    } ?: ArchiveSeed()

    private val archiveParams = seed.filters

    private val tabs = listOf(
        BrowseArchiveTab(
            "latest",
            tx(
                "archive.7b9094",
                "جدیدترین‌ها"
            )
        ),
        BrowseArchiveTab(
            "trend",
            tx(
                "archive.370eae",
                "برترین‌ها"
            )
        ),
        BrowseArchiveTab(
            "special",
            tx(
                "archive.006d23",
                "ویژه"
            )
        )
    )

    /**
     * Filter keys outrank the seed's own choice, and "special" wins when both filter keys are
     * present. Otherwise the seed value is lowercased and kept only if it names a tab, so "TREND"
     * becomes "trend" while "popular" falls back to "latest".
     */
    private val initialTab = when {
        archiveParams.containsKey("special") -> "special"
        archiveParams.containsKey("trend") -> "trend"
        else -> seed.initialTab.lowercase(Locale.ROOT).takeIf { it in tabs.map { t -> t.key }.toSet() }
            ?: "latest"
    }

    /**
     * Every tab key gets an empty state up front, which is what lets selectTab reject unknown
     * keys.
     */
    private val _uiState = MutableStateFlow(
        BrowseArchiveTabsUiState(
            title = seed.title.ifBlank {
                tx(
                    "archive.b1b3ad",
                    "آرشیو"
                )
            },
            archiveParams = sanitizeArchiveParams(archiveParams),
            activeTabKey = initialTab,
            tabs = tabs,
            tabStates = tabs.associate { it.key to BrowseArchiveTabState() }
        )
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Starts as an empty set and stops collecting 2 ms after the last subscriber leaves.
     */
    val likedTrackIds = preferences.likedTrackIds
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), emptySet())

    init {
        loadTab(initialTab)
    }

    fun selectTab(tabKey: String) {
        if (tabKey !in _uiState.value.tabStates.keys) return
        _uiState.update { it.copy(activeTabKey = tabKey) }
        val state = _uiState.value.tabStates[tabKey]
        // A tab whose first load failed never set loadedOnce, so selecting it again retries the
        // load. Tabs that already loaded keep their items and are not fetched again.
        if (state?.loadedOnce != true) loadTab(tabKey)
    }

    fun loadTab(tabKey: String) {
        viewModelScope.launch {
            // This is read before the loading flag is set, so the failure branch can tell whether
            // the tab had items before this load.
            val oldState = _uiState.value.tabStates[tabKey] ?: BrowseArchiveTabState()
            mutateTab(tabKey) { oldState.copy(isLoading = true, error = null) }
            runCatching {
                // Suspends until the session flow emits once. The emitted value is not used here;
                // the fetch only waits for it.
                preferences.session.first()
                val params = buildTabArchiveParams(tabKey, uiState.value.archiveParams)
                repository.loadArchivePage(params, 1, 20)
            }.onSuccess { page ->
                mutateTab(tabKey) {
                    // A first-page load replaces the list and resets paging, and it clears any
                    // loadMoreError so paging can resume. When items share an archiveKey, the
                    // first occurrence is kept.
                    it.copy(
                        items = page.items.distinctBy { item -> item.archiveKey },
                        isLoading = false,
                        isRefreshing = false,
                        isLoadingMore = false,
                        loadMoreError = null,
                        nextPage = page.nextPage,
                        hasNextPage = page.hasNextPage,
                        loadedOnce = true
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
                // Post a notice only when the tab already had items
                if (oldState.items.isNotEmpty()) noticeCenter.post(message)
                // On failure the existing items stay, and loadedOnce is left unchanged.
                mutateTab(tabKey) {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = message
                    )
                }
            }
        }
    }

    /** Loads the first page of [tabKey] again. */
    fun refresh(tabKey: String) = loadTab(tabKey)

    /** Tries the page of [tabKey] that failed to load again: clears its error, then loads the next page. */
    fun retryLoadMore(tabKey: String) {
        mutateTab(tabKey) { it.copy(loadMoreError = null) }
        loadNextPageFor(tabKey)
    }

    fun loadNextPage() {
        loadNextPageFor(_uiState.value.activeTabKey ?: return)
    }

    private fun loadNextPageFor(key: String) {
        val state = _uiState.value.tabStates[key] ?: return
        val nextPage = state.nextPage ?: return
        // A pending loadMoreError blocks further paging until retryLoadMore clears it, so repeated
        // scrolling does not keep requesting a failing page.
        if (!state.hasNextPage || state.isLoading || state.isRefreshing ||
            state.isLoadingMore || state.loadMoreError != null
        ) return
        // The page number is taken before launch, and the result is applied only while the tab
        // still expects that page.
        viewModelScope.launch {
            mutateTab(key) { it.copy(isLoadingMore = true) }
            runCatching {
                preferences.session.first()
                val params = buildTabArchiveParams(key, uiState.value.archiveParams)
                repository.loadArchivePage(params, nextPage, 20)
            }.onSuccess { page ->
                mutateTab(key) {
                    // A reload of the tab that landed meanwhile moved nextPage; its first page stands.
                    if (it.nextPage != nextPage) return@mutateTab it.copy(isLoadingMore = false)
                    // Appending first and then removing duplicates keeps the earlier copies. For
                    // example, items a, b plus a page of b, c give a, b, c.
                    it.copy(
                        items = (it.items + page.items).distinctBy { item -> item.archiveKey },
                        nextPage = page.nextPage,
                        hasNextPage = page.hasNextPage,
                        isLoadingMore = false,
                        loadedOnce = true
                    )
                }
            }.onFailure { error ->
                mutateTab(key) {
                    // A failure that no longer matches the tab's nextPage leaves the state as it
                    // is, so it cannot put an error on a list that was reloaded.
                    if (it.nextPage != nextPage) return@mutateTab it
                    it.copy(
                        isLoadingMore = false,
                        loadMoreError = userMessageOr(
                            tx(
                                "archive.f03332",
                                "دریافت آرشیو با خطا روبه‌رو شد."
                            ),
                            error
                        )
                    )
                }
            }
        }
    }

    fun toggleFavorite(item: ContentSummary) {
        viewModelScope.launch {
            val id = item.id.toString()
            // A blank token means no signed-in user, and in that case the like request is never
            // sent.
            val token = preferences.session.first().userToken
            if (token.isBlank()) {
                noticeCenter.post(
                    tx(
                        "archive.2eedfe",
                        "برای افزودن به علاقه‌مندی‌ها ابتدا وارد حساب کاربری شوید."
                    )
                )
                return@launch
            }
            // Any thrown error is turned into null and reported as a single notice.
            val result = runCatching { repository.togglePostLike(token, item.id) }.getOrNull()
            if (result == null) {
                noticeCenter.post(
                    tx(
                        "archive.0a5d1d",
                        "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."
                    )
                )
                return@launch
            }
            // The value returned by the repository is stored for this id, so the liked state
            // follows the repository's answer rather than flipping locally.
            preferences.setLikedTrack(id, result)
        }
    }

    private fun mutateTab(
        key: String,
        transform: (BrowseArchiveTabState) -> BrowseArchiveTabState
    ) {
        // update may run the lambda again if another coroutine changed the state in the meantime,
        // so transforms must have no side effects. A key with no entry starts from a default state
        // and is then added to the map.
        _uiState.update { state ->
            val current = state.tabStates[key] ?: BrowseArchiveTabState()
            state.copy(tabStates = state.tabStates + (key to transform(current)))
        }
    }
}
