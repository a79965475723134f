/*
 * Pairs a saved queue with its saved position so both can be restored together.
 */
package com.galvirel.app.core.player

data class SavedPlaybackSession(
    val queue: SavedPlaybackQueue,
    val position: SavedPlaybackPosition
)
