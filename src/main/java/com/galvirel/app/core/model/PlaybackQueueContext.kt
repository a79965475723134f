package com.galvirel.app.core.model

/**
 * The list an item was tapped in, so playback can queue its neighbours. Empty by default.
 */
data class PlaybackQueueContext(
    val queueTitle: String = "",
    val items: List<ContentSummary> = emptyList(),
)
