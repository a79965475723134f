package com.galvirel.app.feature.explore

/**
 * The screen effect checks hasNextPage and both loading flags before loading another page.
 */
data class PublicPlaylistsUiState(
    val items: List<PublicLibraryItem>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val error: String?,
    val nextPage: Int?,
    val hasNextPage: Boolean,
    val filters: List<PublicLibraryFilter>,
    val filter: String,
    val query: String,
    val appliedQuery: String,
)
