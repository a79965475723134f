/*
 * Serializable snapshot of a playback position, whose defaults let missing fields decode to an
 * empty, zeroed state.
 */
package com.galvirel.app.core.player

import kotlinx.serialization.Serializable

@Serializable
data class SavedPlaybackPosition(
    val mediaId: String = "",
    val index: Int = 0,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val shuffleEnabled: Boolean = false,
    val repeatMode: Int = 0
) {
    /**
     * Takes the same six values in another order and forwards them by position to the primary
     * constructor.
     */
    @Suppress("LongParameterList")
    constructor(
        index: Int,
        repeatMode: Int,
        positionMs: Long,
        durationMs: Long,
        mediaId: String,
        shuffleEnabled: Boolean
    ) : this(
        mediaId,
        index,
        positionMs,
        durationMs,
        shuffleEnabled,
        repeatMode
    )
}
