/*
 * An immutable snapshot of the playlists screen: the loaded items, separate flags for first load,
 * refresh and paging, an optional error, the next page number, and the filter and query text.
 */
package com.galvirel.app.feature.explore

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFilterOption

data class PublicPlaylistsUiState(
    val items: List<ContentSummary>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val error: String?,
    val nextPage: Int?,
    val hasNextPage: Boolean,
    val filters: List<PlaylistFilterOption>,
    val filter: String,
    val query: String,
    val appliedQuery: String,
)
