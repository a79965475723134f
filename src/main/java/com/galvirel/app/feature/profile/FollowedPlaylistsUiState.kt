/*
 * Immutable state holder whose defaults describe a first load: loading on page 1, no items, no
 * next page, no error, and an empty unfollowingIds set.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.ContentSummary

data class FollowedPlaylistsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val requiresLogin: Boolean = false,
    val error: String? = null,
    val items: List<ContentSummary> = emptyList(),
    val currentPage: Int = 1,
    val hasNextPage: Boolean = false,
    val unfollowingIds: Set<Long> = emptySet(),
)
