/*
 * Holds one collection's details: text, artwork, ID lists, tracks, related items, owner and
 * playlist fields. Only id must be passed; the rest have defaults, with lists defaulting to empty.
 */
package com.galvirel.app.core.model

/**
 * type defaults to "album", ownerId to 0L, and artist and playlistFollow to null.
 */
data class CollectionDetail(
    val id: Long,
    val title: String = "",
    val artistNames: String = "",
    val description: String = "",
    val artworkUrl: String = "",
    val type: String = "album",
    val requiresVip: Boolean = false,
    val categoryIds: List<Long> = emptyList(),
    val tagIds: List<Long> = emptyList(),
    val artistIds: List<Long> = emptyList(),
    val artistCredits: List<ArtistCredit> = emptyList(),
    val genreIds: List<Long> = emptyList(),
    val artist: ContentSummary? = null,
    val tracks: List<CollectionTrack> = emptyList(),
    val related: List<ContentSummary> = emptyList(),
    val ownerName: String = "",
    val ownerAvatarUrl: String = "",
    val ownerId: Long = 0L,
    val playlistCollage: List<String> = emptyList(),
    val playlistCoverImage: String = "",
    val isOfficial: Boolean = false,
    val playlistFollow: PlaylistFollowState? = null
)
