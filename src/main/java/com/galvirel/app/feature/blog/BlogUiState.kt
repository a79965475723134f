package com.galvirel.app.feature.blog

import com.galvirel.app.core.network.UiErrorMessage

/**
 * The blog list: the posts loaded so far, the categories for the filter sheet and the filters the
 * posts were loaded with. Starts loading, so the first frame shows progress.
 */
data class BlogUiState(
    val posts: List<BlogPost> = emptyList(),
    val categories: List<BlogTerm> = emptyList(),
    val filters: BlogFilters = BlogFilters(),
    val searchQuery: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val page: Int = 0,
    val hasMore: Boolean = false,
    val error: UiErrorMessage? = null,
) {
    /** Filters that differ from the defaults, for the badge on the filter button. */
    val activeFilterCount: Int
        get() = listOf(
            filters.category.isNotBlank(),
            filters.tag.isNotBlank(),
            filters.search.isNotBlank(),
            filters.after.isNotBlank() || filters.before.isNotBlank(),
            filters.orderBy != BlogOrder.Latest,
        ).count { it }
}
