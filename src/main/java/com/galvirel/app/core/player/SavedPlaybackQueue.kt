/*
 * Stored form of a playback queue: its entries plus the title, type and optional id of their
 * source.
 */
package com.galvirel.app.core.player

import kotlinx.serialization.Serializable

@Serializable
data class SavedPlaybackQueue(
    val version: Int = 1,
    val entries: List<SavedQueueEntry> = emptyList(),
    val sourceTitle: String = "",
    val sourceType: String = "",
    val sourceId: Long? = null
)
