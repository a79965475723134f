/*
 * One page of MyPlaylist entries with its page number and whether more pages follow.
 */
package com.galvirel.app.core.model

data class MyPlaylistsPage(
    val playlists: List<MyPlaylist>,
    val currentPage: Int,
    val hasMore: Boolean,
)
