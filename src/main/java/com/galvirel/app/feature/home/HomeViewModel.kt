/*
 * Loads the home feed from the repository and publishes each stage as HomeUiState through a
 * StateFlow. It starts from the repository's cached feed when there is one and otherwise fetches
 * at once. It also reloads whenever connectivity reports online while the feed has no sections or
 * the last load failed. Every refresh launches its own coroutine in viewModelScope and does not
 * cancel earlier ones, so overlapping loads can run and the last one to finish sets the state.
 */
package com.galvirel.app.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.network.ConnectivityMonitor
import com.galvirel.app.core.network.toUiErrorMessage
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    val connectivity: ConnectivityMonitor,
) : ViewModel() {
    /**
     * With a cached feed, the screen starts with isLoading false and that feed; without one, it
     * starts from the defaults, which are loading with an empty feed.
     */
    private val _uiState = MutableStateFlow(
        repository.cachedHomeFeed?.let { HomeUiState(isLoading = false, feed = it) }
            ?: HomeUiState(),
    )
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()
    val isOnline: StateFlow<Boolean> = connectivity.isOnline

    init {
        // A cached feed skips the first fetch. The collector below can still reload if that cached
        // feed has no sections.
        if (repository.cachedHomeFeed == null) refresh()
        viewModelScope.launch {
            // Only a confirmed true reloads, and only with no sections shown or after a failed
            // load.
            isOnline.collect { online ->
                if (online == true && (_uiState.value.feed.homeSections.isEmpty() || _uiState.value.error != null)) {
                    refresh()
                }
            }
        }
    }

    /** Asks the system for the connection state again, then reloads the feed. */
    fun retryConnection() {
        connectivity.recheck()
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Chooses the spinner mode. Any existing content, for example no featured items but
            // two sections, gives isRefreshing and keeps the feed visible; none gives a full
            // isLoading.
            val hasContent = _uiState.value.feed.featuredMusics.isNotEmpty() || _uiState.value.feed.homeSections.isNotEmpty()
            // The old error is cleared before loading, so the screen and the collector's error
            // check do not see a stale failure during the reload.
            _uiState.value = _uiState.value.copy(
                isLoading = !hasContent,
                isRefreshing = hasContent,
                error = null,
            )
            // On success the whole state is replaced, which clears both flags and the error. On
            // failure the previous feed is kept and a localized title, a message and the throwable
            // become the error.
            runCatching {
                repository.loadHomeFeed()
            }.onSuccess { feed ->
                _uiState.value = HomeUiState(isLoading = false, feed = feed)
            }.onFailure { throwable ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = toUiErrorMessage(
                        tx("home.6c6d1a", "خطا در بارگذاری صفحه اصلی"),
                        tx("home.53bf81", "دریافت اطلاعات صفحه اصلی با مشکل روبه\u200cرو شد."),
                        throwable,
                    ),
                )
            }
        }
    }
}
