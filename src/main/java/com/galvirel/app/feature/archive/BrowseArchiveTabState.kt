/*
 * Holds one archive tab's paging state: its items, separate loading flags and errors for each kind
 * of load, and the next page to request.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.model.ContentSummary

/**
 * Defaults describe a tab that has not loaded yet, starting at page 1.
 */
data class BrowseArchiveTabState(
    val items: List<ContentSummary> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val loadMoreError: String? = null,
    val nextPage: Int? = 1,
    val hasNextPage: Boolean = false,
    val loadedOnce: Boolean = false,
)
