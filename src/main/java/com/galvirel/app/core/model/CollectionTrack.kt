package com.galvirel.app.core.model

/**
 * Equality spans all fields, so copies differing only in playlistItemId or localPath are unequal;
 * sourcePostId must be passed, even as null.
 */
data class CollectionTrack(
    val id: String,
    val title: String,
    val artistNames: String,
    val lyrics: String = "",
    val artworkUrl: String,
    val streamUrl: String,
    val downloadUrl: String,
    val playbackUrls: PlaybackSourceUrls = PlaybackSourceUrls(),
    val requiresVip: Boolean = false,
    val categoryIds: List<String> = emptyList(),
    val tagIds: List<String> = emptyList(),
    val artistIds: List<String> = emptyList(),
    val artistCredits: List<ArtistCredit> = emptyList(),
    val genreIds: List<String> = emptyList(),
    val typeSlug: String = "",
    val sourcePostId: Long?,
    val localPath: String? = null,
    val playlistItemId: Long? = null
)
