/*
 * Keeps the search screen's state in one StateFlow, and every action changes it by copying the
 * current SearchUiState. At construction, the stored search history is mirrored into the state. If
 * the repository has no cached home feed, browse genres are also loaded. Searches run one at a
 * time: a new submit or a reset cancels the previous job, and the result or an error message lands
 * in the same state.
 */
package com.galvirel.app.feature.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.SearchResult
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences
) : ViewModel() {
    /**
     * When a cached home feed exists, the state starts with its genres and loading off, so the
     * init block skips the network load.
     */
    internal val _uiState = MutableStateFlow(
        repository.cachedHomeFeed?.let {
            SearchUiState(isLoadingBrowseGenres = false, browseGenres = it.genres)
        } ?: SearchUiState()
    )
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * Only the latest search job is kept, so a newer submit or a reset can cancel it.
     */
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // This collector is how stored history changes reach the state, because clearHistory
            // and removeHistoryItem only write to preferences.
            preferences.searchHistory.collect { history ->
                _uiState.update { it.copy(history = history) }
            }
        }
        if (repository.cachedHomeFeed == null) {
            viewModelScope.launch {
                _uiState.update { it.copy(isLoadingBrowseGenres = true) }
                runCatching {
                    val session = preferences.session.first()
                    val token = session.userToken
                    repository.loadHomeFeed().genres
                }.onSuccess { genres ->
                    _uiState.update { it.copy(isLoadingBrowseGenres = false, browseGenres = genres) }
                }.onFailure {
                    // A failed load only turns the spinner off and leaves browseGenres as it was.
                    _uiState.update { it.copy(isLoadingBrowseGenres = false) }
                }
            }
        }
    }

    fun onQueryChange(value: String) = _uiState.update { it.copy(query = value) }

    fun resetSearchState() {
        // Cancelling first keeps an in-flight search from writing its result after the fields are
        // cleared.
        searchJob?.cancel()
        _uiState.update {
            it.copy(query = "", isSearching = false, error = null, result = SearchResult())
        }
    }

    fun submit(query: String) {
        val normalized = query.trim()
        // Blank input such as "  " is ignored and leaves any running search untouched.
        if (normalized.isBlank()) return

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(isSearching = true, error = null, query = normalized) }
            runCatching {
                preferences.storeSearchQuery(normalized)
                val session = preferences.session.first()
                val token = session.userToken
                repository.search(normalized)
            }.onSuccess { result ->
                if (isActive) _uiState.update { it.copy(isSearching = false, result = result) }
            }.onFailure {
                // runCatching also catches the cancellation caused by a newer submit or a reset,
                // so the isActive check stops a cancelled job from overwriting newer state with an
                // error.
                if (isActive) _uiState.update {
                    it.copy(
                        isSearching = false,
                        error = tx("search.e2fdf0", "جستجو با خطا روبه\u200cرو شد.")
                    )
                }
            }
        }
    }

    fun clearHistory() {
        viewModelScope.launch { preferences.clearSearchHistory() }
    }

    fun removeHistoryItem(query: String) {
        viewModelScope.launch { preferences.removeSearchHistoryItem(query) }
    }
}
