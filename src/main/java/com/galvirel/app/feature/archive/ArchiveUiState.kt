package com.galvirel.app.feature.archive

/**
 * Paging failures are held in loadMoreError, apart from the main-load error.
 */
internal data class ArchiveUiState(
    val title: String,
    val archiveParams: Map<String, String>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val items: List<VideoMetadata>,
    val error: String?,
    val loadMoreError: String?,
    val nextPage: Int?,
    val hasNextPage: Boolean,
)
