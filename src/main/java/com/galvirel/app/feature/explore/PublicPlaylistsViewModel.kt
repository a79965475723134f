/*
 * Runs a paged list of public playlists, with a filter choice and a search field, for a screen
 * that observes uiState. Each entry point edits the state flow and then calls refresh, which loads
 * page 1 and replaces the items. fetchNextPage appends later pages through loadNextPageStep. Both
 * loaders share refreshGeneration and drop any result from a load that started before the latest
 * refresh, so a stale page never overwrites or extends a newer list.
 */
package com.galvirel.app.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PublicPlaylistsViewModel(
    val repository: DefaultMusicRepository,
    bootstrapRepository: DefaultBootstrapRepository,
    val preferences: AppPreferences
) : ViewModel() {
    /**
     * Starts in the loading state with no items. Filter options come from the cached app config
     * when it has a non-empty list, and otherwise from the three built-in options all, official
     * and user.
     */
    val _uiState = MutableStateFlow(
        PublicPlaylistsUiState(
            items = emptyList(),
            isLoading = true,
            isRefreshing = false,
            isLoadingMore = false,
            error = null,
            nextPage = 1,
            hasNextPage = false,
            filters = bootstrapRepository.cachedAppConfig?.playlists?.filters
                ?.takeIf { it.isNotEmpty() }
                ?: listOf(
                    PlaylistFilterOption("all", tx("playlists.203fc1", "\u0647\u0645\u0647 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627")),
                    PlaylistFilterOption("official", tx("playlists.a4672d", "\u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0631\u0633\u0645\u06cc")),
                    PlaylistFilterOption("user", tx("playlists.90fb16", "\u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u06a9\u0627\u0631\u0628\u0631\u0627\u0646"))
                ),
            filter = "all",
            query = "",
            appliedQuery = ""
        )
    )
    val uiState: StateFlow<PublicPlaylistsUiState> = _uiState.asStateFlow()
    var searchJob: Job? = null
    /**
     * Each refresh increments this, and each loader keeps the value it saw at its start. For
     * example, a refresh at generation 3 that finishes after another refresh has made it 4 is
     * ignored.
     */
    internal var refreshGeneration = 0

    init {
        refresh(showRefreshing = false)
    }

    fun refresh(showRefreshing: Boolean) {
        val current = _uiState.value
        // The trimmed text is requested and later stored as appliedQuery, so paging reuses it
        // rather than whatever is typed by then.
        val query = current.query.trim()
        // A soft refresh keeps the current items visible while reloading.
        val softRefresh = showRefreshing && current.items.isNotEmpty()
        val generation = ++refreshGeneration
        viewModelScope.launch {
            _uiState.update {
                // With showRefreshing true and 12 items shown, isRefreshing is set and isLoading
                // stays false. With an empty list, the full loading state is shown instead.
                it.copy(isLoading = !softRefresh, isRefreshing = softRefresh, isLoadingMore = false, error = null)
            }
            runCatching {
                // Waits for the first session value before making the request.
                preferences.session.first()
                repository.loadPublicPlaylistsPage(
                    page = 1,
                    perPage = 20,
                    filter = current.filter,
                    search = query
                )
            }.onSuccess { page ->
                if (generation != refreshGeneration) return@onSuccess
                _uiState.update {
                    it.copy(
                        items = page.items,
                        isLoading = false,
                        isRefreshing = false,
                        isLoadingMore = false,
                        error = null,
                        nextPage = page.nextPage,
                        hasNextPage = page.hasNextPage,
                        filters = page.availableFilters.ifEmpty { it.filters },
                        filter = page.filter,
                        appliedQuery = query
                    )
                }
            }.onFailure {
                if (generation != refreshGeneration) return@onFailure
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = tx("playlists.fd0768", "\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627 \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f.")
                    )
                }
            }
        }
    }

    /** Types into the search field; the list reloads for it once typing pauses. */
    fun updateQuery(query: String) {
        _uiState.update { it.copy(query = query) }
        // Cancelling the pending job restarts the 350 ms wait. Typing a and then b 200 ms apart
        // reloads only once, 350 ms after b.
        searchJob?.cancel()
        searchJob = viewModelScope.launch { refreshAfterQueryDelay() }
    }

    /** Clears the search field and reloads the list without a query at once. */
    fun resetSearch() {
        // Stops any pending delayed reload so it cannot start a second reload after this one.
        searchJob?.cancel()
        _uiState.update { it.copy(query = "") }
        refresh(showRefreshing = false)
    }

    /** Shows the playlists of another filter; picking the current one does nothing. */
    fun selectFilter(filter: String) {
        if (filter == _uiState.value.filter) return
        // The filter must be in the state before refresh runs, because refresh builds its request
        // from the current state.
        _uiState.update { it.copy(filter = filter) }
        refresh(showRefreshing = false)
    }

    /**
     * Loads the page after the last one, unless there is none or any load is running, so one page
     * load is in flight at a time.
     */
    fun fetchNextPage() {
        val value = _uiState.value
        // A null nextPage means there is no page to load, so nothing starts.
        val nextPage = value.nextPage ?: return
        if (!value.hasNextPage || value.isLoading || value.isRefreshing || value.isLoadingMore) return
        viewModelScope.launch(block = `PublicPlaylistsViewModel$loadNextPage$1`(this, nextPage, value, null))
    }
}

/** The coroutine that loads [page] of the public playlists for the filter and query of [state]. */
class `PublicPlaylistsViewModel$loadNextPage$1`(
    private val viewModel: PublicPlaylistsViewModel,
    private val page: Int,
    private val state: PublicPlaylistsUiState,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Page and state are fixed when fetchNextPage launches, so typing or filter changes made later
     * do not alter this request.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadNextPageStep(page, state)
}
