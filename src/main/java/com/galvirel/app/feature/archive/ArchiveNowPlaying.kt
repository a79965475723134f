/*
 * Immutable record of a media item's play state and its source.
 */
package com.galvirel.app.feature.archive

/**
 * As a data class, two instances are equal when all four fields match.
 */
data class ArchiveNowPlaying(
    val mediaId: String,
    val isPlaying: Boolean,
    val sourceType: String,
    val sourceTitle: String,
)
