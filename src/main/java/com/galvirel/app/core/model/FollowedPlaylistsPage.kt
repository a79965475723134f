/*
 * One page of playlist summaries with its page number and whether more pages follow.
 */
package com.galvirel.app.core.model

data class FollowedPlaylistsPage(
    val playlists: List<ContentSummary>,
    val currentPage: Int,
    val hasMore: Boolean,
)
