/*
 * Loads the signed-in user's subscription transactions page by page and publishes them to the
 * screen through a StateFlow. Construction triggers refresh, which reloads page 1 and replaces the
 * whole state. loadNextPage appends later pages to the items already shown. Both read the session
 * token first, and a blank token never reaches the repository. The shared loadGeneration counter
 * lets refresh invalidate any load-more still in flight.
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionTransactionsViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SubscriptionTransactionsUiState())
    val uiState: StateFlow<SubscriptionTransactionsUiState> = _uiState.asStateFlow()
    /**
     * Each refresh increments this; loadNextPage captures it at launch and drops its result if the
     * value changed, so an old page is never appended to freshly reloaded page-1 items.
     */
    private var loadGeneration = 0

    init {
        refresh()
    }

    fun refresh() {
        // Incremented before launching, so a pending load-more sees the mismatch even if it
        // finishes before this coroutine runs.
        loadGeneration++
        viewModelScope.launch {
            val current = _uiState.value
            // With nothing on screen this shows the full loading state; with items already listed
            // they stay visible and only the refreshing flag is set.
            _uiState.update {
                it.copy(
                    isLoading = current.items.isEmpty(),
                    isRefreshing = current.items.isNotEmpty(),
                    isLoadingMore = false,
                    error = null,
                )
            }
            runCatching {
                // A blank token yields null with no network call, and the success branch turns
                // that into the login-required state.
                if (preferences.session.first().userToken.isBlank()) null
                else repository.loadSubscriptionTransactions(1)
            }.onSuccess { page ->
                if (page == null) {
                    _uiState.value = SubscriptionTransactionsUiState(isLoading = false, requiresLogin = true)
                } else {
                    // Replacing rather than copying clears old items, any error and the flags in
                    // one step.
                    _uiState.value = SubscriptionTransactionsUiState(
                        isLoading = false,
                        items = page.items,
                        currentPage = page.currentPage,
                        totalPages = page.totalPages,
                        hasNextPage = page.hasNextPage,
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, isRefreshing = false, error = userMessageOr(tx("vip.5c0d96", "دریافت تراکنش‌های اشتراک با خطا مواجه شد."), error)) }
            }
        }
    }

    fun loadNextPage() {
        val current = _uiState.value
        // Loads only when a further page exists and no other load is running; for example,
        // currentPage 2 requests page 3.
        if (!current.hasNextPage || current.isLoading || current.isRefreshing || current.isLoadingMore) return
        val nextPage = current.currentPage + 1
        val generation = loadGeneration
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            runCatching {
                // error throws inside runCatching, so a missing login reaches onFailure with this
                // message rather than calling the repository.
                if (preferences.session.first().userToken.isBlank()) error(tx("vip.f89410", "ابتدا وارد حساب کاربری شوید."))
                repository.loadSubscriptionTransactions(nextPage)
            }.onSuccess { page ->
                if (generation != loadGeneration) return@onSuccess
                _uiState.update {
                    it.copy(
                        isLoadingMore = false,
                        items = it.items + page.items,
                        currentPage = page.currentPage,
                        totalPages = page.totalPages,
                        hasNextPage = page.hasNextPage,
                    )
                }
            }.onFailure { error ->
                if (generation != loadGeneration) return@onFailure
                // Existing items and paging are kept, so calling loadNextPage again retries the
                // same page.
                _uiState.update { it.copy(isLoadingMore = false, error = userMessageOr(tx("vip.c040ae", "بارگذاری بیشتر تراکنش‌ها ناموفق بود."), error)) }
            }
        }
    }
}
