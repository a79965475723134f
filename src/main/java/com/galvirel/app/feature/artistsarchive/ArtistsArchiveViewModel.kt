/*
 * Keeps the state of a searchable, paged artists archive and exposes it read-only through uiState;
 * every step writes the single _uiState flow. refresh replaces the list with page 1, loadNextPage
 * appends later pages, and search resets the list and then calls refresh. Each request asks the
 * repository for pages of 24 items. Only one refresh runs at a time because each new one cancels
 * the previous job. Next-page loads run through the wrapper class at the end of the file, which
 * calls loadNextPageStep.
 */
package com.galvirel.app.feature.artistsarchive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArtistsArchiveViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) : ViewModel() {
    /**
     * The state starts with isLoading true because init calls refresh at once; nextPage 1 is the
     * first page to request.
     */
    internal val _uiState = MutableStateFlow(
        ArtistsArchiveUiState(
            isLoading = true,
            isRefreshing = false,
            isLoadingMore = false,
            items = emptyList(),
            error = null,
            nextPage = 1,
            hasNextPage = false,
            searchQuery = "",
        ),
    )
    val uiState: StateFlow<ArtistsArchiveUiState> = _uiState.asStateFlow()

    /**
     * Holds the latest refresh so that a newer refresh, for example one started by search, cancels
     * it before an older page 1 can overwrite the newer result.
     */
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The snapshot is taken before the flags change. An empty list, as after search, shows
            // the full loading state; a list that is already filled keeps its items visible and
            // sets isRefreshing instead.
            val currentState = _uiState.value
            _uiState.update {
                it.copy(
                    isLoading = currentState.items.isEmpty(),
                    isRefreshing = currentState.items.isNotEmpty(),
                    isLoadingMore = false,
                    error = null,
                )
            }

            // The query is read from the state when the request runs, so a query that search
            // stored just before calling refresh is the one sent.
            runCatching {
                val session = preferences.session.first()
                repository.loadArtistsArchivePage(
                    searchQuery = _uiState.value.searchQuery,
                    page = 1,
                    pageSize = 24,
                )
            }
                .onSuccess { page ->
                    _uiState.update {
                        // Page 1 replaces the items instead of appending to them, and its nextPage
                        // and hasNextPage decide whether loadNextPage may continue.
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            items = page.items,
                            nextPage = page.nextPage,
                            hasNextPage = page.hasNextPage,
                            error = null,
                        )
                    }
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // A cancellation is rethrown above, so a refresh cancelled by a newer one
                    // shows no error. Any other failure keeps the current items and sets error
                    // from userMessageOr, given the fixed text and the throwable.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            error = userMessageOr(
                                tx("artist.4ba7d9", "دریافت آرشیو هنرمندان با خطا روبه‌رو شد."),
                                throwable,
                            ),
                        )
                    }
                }
        }
    }

    fun loadNextPage() {
        val state = _uiState.value
        // Blocks requests while the first page, a refresh or another page is loading, and stops
        // once the last page has arrived.
        if (state.isLoading || state.isRefreshing || state.isLoadingMore || !state.hasNextPage) return
        // A null nextPage also stops the load, even when hasNextPage is true.
        val pageNumber = state.nextPage ?: return
        // The launched job is not stored in refreshJob, so refresh does not cancel it. It works
        // from the state snapshot and page number captured here.
        viewModelScope.launch(block = `ArtistsArchiveViewModel$loadNextPage$1`(this, state, pageNumber, null))
    }

    /**
     * Loads page [pageNumber] for the query of [state] and appends it, unless a search changed the
     * query meanwhile.
     */
    internal suspend fun loadNextPageStep(state: ArtistsArchiveUiState, pageNumber: Int) {
        // While this flag is set, the guard in loadNextPage rejects further calls until the result
        // or the failure clears it.
        _uiState.update { it.copy(isLoadingMore = true) }
        runCatching {
            val session = preferences.session.first()
            repository.loadArtistsArchivePage(
                searchQuery = state.searchQuery,
                page = pageNumber,
                pageSize = 24,
            )
        }
            .onSuccess { page ->
                _uiState.update { current ->
                    // A search changed the query while this page was loading; drop the result.
                    if (current.searchQuery != state.searchQuery) {
                        current.copy(isLoadingMore = false)
                    } else {
                        // The new page is appended. For example, 24 loaded items plus a page of 24
                        // give 48, and nextPage moves to whatever the response reports.
                        current.copy(
                            items = current.items + page.items,
                            nextPage = page.nextPage,
                            hasNextPage = page.hasNextPage,
                            isLoadingMore = false,
                        )
                    }
                }
            }
            .onFailure {
                // On failure the items, nextPage and hasNextPage stay unchanged, so a later
                // loadNextPage call asks for the same page again.
                _uiState.update { current ->
                    current.copy(
                        isLoadingMore = false,
                        error = tx("artist.5b72b3", "بارگذاری بیشتر ناموفق بود."),
                    )
                }
            }
    }

    fun search(query: String) {
        // Trimming makes "  jazz " equal to a stored "jazz", so no reload happens for
        // whitespace-only changes.
        val normalized = query.trim()
        if (normalized == _uiState.value.searchQuery) return
        // Emptying the items makes refresh show the full loading state, and hasNextPage false
        // blocks loadNextPage until the new page 1 arrives.
        _uiState.update {
            it.copy(
                items = emptyList(),
                nextPage = 1,
                hasNextPage = false,
                searchQuery = normalized,
            )
        }
        refresh()
    }

}

/** The coroutine that loads [pageNumber] of the artists archive for the query of [state]. */
class `ArtistsArchiveViewModel$loadNextPage$1`(
    private val viewModel: ArtistsArchiveViewModel,
    private val state: ArtistsArchiveUiState,
    private val pageNumber: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the page load in the scope that viewModelScope.launch provides.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadNextPageStep(state, pageNumber)
}
