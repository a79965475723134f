/*
 * Immutable screen state: three loading flags, followed artists, an optional error message, a
 * nullable next page, a paging flag and the current search query.
 */
package com.galvirel.app.feature.artistsarchive

import com.galvirel.app.core.model.FollowedArtist

data class ArtistsArchiveUiState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val items: List<FollowedArtist>,
    val error: String?,
    val nextPage: Int?,
    val hasNextPage: Boolean,
    val searchQuery: String
)
