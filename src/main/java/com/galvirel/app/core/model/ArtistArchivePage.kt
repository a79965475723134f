package com.galvirel.app.core.model

/**
 * nextPage is null when there is no more; hasNextPage is stored separately.
 */
data class ArtistArchivePage(
    val items: List<FollowedArtist>,
    val currentPage: Int,
    val nextPage: Int?,
    val hasNextPage: Boolean,
)
