/*
 * One page of public playlists, echoing the filter and search that produced it.
 */
package com.galvirel.app.core.model

data class PublicPlaylistsPage(
    val items: List<ContentSummary>,
    val currentPage: Int,
    val nextPage: Int?,
    val hasNextPage: Boolean,
    val filter: String,
    val search: String,
    val availableFilters: List<PlaylistFilterOption>,
)
