/*
 * Holds the immutable screen state for a public user profile and its paged playlists, with loading
 * flags and error text.
 */
package com.galvirel.app.feature.userprofile

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PublicUserProfile

internal data class UserProfileUiState(
    val profile: PublicUserProfile?,
    val playlists: List<ContentSummary>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val error: String?,
    val currentPage: Int,
    val hasNextPage: Boolean,
)
