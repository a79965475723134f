/*
 * Holds one immutable snapshot of the archive screen, with its title, query parameters, loaded
 * items, loading flags and error messages.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.model.ContentSummary

/**
 * First load, refresh and load-more each have their own flag, and load-more failures are kept in
 * loadMoreError, separate from error.
 */
internal data class ArchiveUiState(
    val title: String,
    val archiveParams: Map<String, String>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val items: List<ContentSummary>,
    val error: String?,
    val loadMoreError: String?,
    val nextPage: Int?,
    val hasNextPage: Boolean,
)
