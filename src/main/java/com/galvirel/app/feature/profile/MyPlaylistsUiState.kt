/*
 * Holds the my-playlists screen state. The defaults describe the first load: loading true, page 1,
 * no items, and null ids meaning no delete or add-to-playlist is in progress.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.MyPlaylist

data class MyPlaylistsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val requiresLogin: Boolean = false,
    val error: String? = null,
    val items: List<MyPlaylist> = emptyList(),
    val currentPage: Int = 1,
    val hasNextPage: Boolean = false,
    val deletingId: Long? = null,
    val addingToPlaylistId: Long? = null,
    val creationEnabled: Boolean = true,
    val approvalRequired: Boolean = false,
)
