/*
 * Immutable value for one track: identity, display text, artwork and playback URLs, VIP flag, id
 * lists, optional local path and playlist item id.
 */
package com.galvirel.app.core.model

/**
 * Seven fields lack defaults, so sourcePostId must be passed explicitly even when null; the rest
 * default to empty, null or false.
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
    val categoryIds: List<Long> = emptyList(),
    val tagIds: List<Long> = emptyList(),
    val artistIds: List<Long> = emptyList(),
    val artistCredits: List<ArtistCredit> = emptyList(),
    val genreIds: List<Long> = emptyList(),
    val typeSlug: String = "",
    val sourcePostId: Long?,
    val localPath: String? = null,
    val playlistItemId: Long? = null
)
