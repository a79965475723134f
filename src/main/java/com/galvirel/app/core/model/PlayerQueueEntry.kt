package com.galvirel.app.core.model

/**
 * Only id, title, subtitle and artworkUrl lack defaults; the URL strings default to empty and
 * localPath to null.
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
    val categoryIds: List<Any> = emptyList(),
    val tagIds: List<Any> = emptyList(),
    val artistIds: List<Any> = emptyList(),
    val artistCredits: List<Any> = emptyList(),
    val genreIds: List<Any> = emptyList(),
    val typeSlug: String = "",
    val sourcePostId: Long? = null,
    val localPath: String? = null,
)
