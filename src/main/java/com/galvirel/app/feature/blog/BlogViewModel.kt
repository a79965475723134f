package com.galvirel.app.feature.blog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.network.toUiErrorMessage
import com.galvirel.app.core.text.tx
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The blog list: first page and refresh, the next pages while scrolling, and the filters. Every
 * refresh starts a new [generation], so a page that arrives for older filters is dropped.
 */
class BlogViewModel(
    private val repository: BlogRepository,
) : ViewModel() {
    internal val _state = MutableStateFlow(BlogUiState())
    val state: StateFlow<BlogUiState> = _state.asStateFlow()

    internal var generation = 0
        private set

    init {
        viewModelScope.launch {
            // The filter sheet works without categories, so a failure here only leaves them empty.
            runCatching { repository.categories() }
                .onSuccess { categories -> _state.update { it.copy(categories = categories) } }
        }
        refresh()
    }

    /** Loads the first page again for the current filters; shown posts stay while it loads. */
    fun refresh() {
        val current = _state.value
        val loadGeneration = ++generation
        _state.update {
            it.copy(isLoading = current.posts.isEmpty(), isRefreshing = current.posts.isNotEmpty(), isLoadingMore = false, error = null)
        }
        viewModelScope.launch {
            runCatching { repository.posts(1, PAGE_SIZE, current.filters) }
                .onSuccess { page ->
                    if (loadGeneration != generation) return@onSuccess
                    _state.update {
                        it.copy(
                            posts = page.posts,
                            isLoading = false,
                            isRefreshing = false,
                            page = page.pagination.currentPage,
                            hasMore = page.pagination.hasMore,
                        )
                    }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    if (loadGeneration != generation) return@onFailure
                    _state.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            error = error.toUiErrorMessage(
                                tx("blog.bff803", "خطا در بارگذاری وبلاگ"),
                                tx("blog.ecb59f", "دریافت نوشته\u200cها با مشکل روبه\u200cرو شد."),
                            ),
                        )
                    }
                }
        }
    }

    /** Shows the posts for [filters]; the search text follows the filters' search. */
    fun applyFilters(filters: BlogFilters) {
        _state.update { it.copy(filters = filters, searchQuery = filters.search) }
        refresh()
    }

    /** Removes every filter and the search, then loads the first page. */
    fun clearFilters() {
        _state.update { it.copy(searchQuery = "", filters = BlogFilters()) }
        refresh()
    }

    /**
     * Appends the page after [value]'s last one, unless a refresh started another [loadGeneration]
     * meanwhile. A failed page only clears the loading flag, so scrolling asks for it again.
     */
    internal suspend fun loadMoreStep(value: BlogUiState, loadGeneration: Int) {
        _state.update { it.copy(isLoadingMore = true) }
        runCatching { repository.posts(value.page + 1, PAGE_SIZE, value.filters) }
            .onSuccess { page ->
                if (loadGeneration != generation) return@onSuccess
                _state.update {
                    // Ids already shown are skipped, so a page that shifted on the server adds no
                    // duplicate keys.
                    val shown = it.posts.mapTo(HashSet()) { post -> post.id }
                    it.copy(
                        posts = it.posts + page.posts.filterNot { post -> post.id in shown },
                        isLoadingMore = false,
                        page = page.pagination.currentPage,
                        hasMore = page.pagination.hasMore,
                    )
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                if (loadGeneration == generation) _state.update { it.copy(isLoadingMore = false) }
            }
    }

    private companion object {
        const val PAGE_SIZE = 12
    }
}

/** The coroutine that loads the next blog page after [value], for the refresh [generation]. */
class `BlogViewModel$loadMore$1`(
    private val viewModel: BlogViewModel,
    private val value: BlogUiState,
    private val generation: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadMoreStep(value, generation)
}
