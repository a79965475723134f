/*
 * Immutable value holder for one queue item: display text, source URLs, a VIP flag and ID lists.
 */
package com.galvirel.app.core.model

/**
 * Only id, title, subtitle and artworkUrl must be given; every other field defaults to empty,
 * false or null.
 */
data class PlayerQueueEntry(
    val id: String,
    val title: String,
    val subtitle: String,
    val lyrics: String = "",
    val artworkUrl: String,
    val streamUrl: String = "",
    val downloadUrl: String = "",
    val playbackUrls: PlaybackSourceUrls = PlaybackSourceUrls(),
    val requiresVip: Boolean = false,
    val categoryIds: List<Long> = emptyList(),
    val tagIds: List<Long> = emptyList(),
    val artistIds: List<Long> = emptyList(),
    val artistCredits: List<ArtistCredit> = emptyList(),
    val genreIds: List<Long> = emptyList(),
    val typeSlug: String = "",
    val sourcePostId: Long? = null,
    val localPath: String? = null,
)
