package com.galvirel.app.core.data

import com.galvirel.app.core.model.Track
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory map of each playlist's most recently known tracks, keyed by
 * playlist id. Entries for non-positive ids are ignored.
 */
object PlaylistEdits {
    /**
     * Holds a full replacement list per playlist id, never a diff; readers see whole new maps.
     */
    internal val _tracks = MutableStateFlow<Map<Long, List<Track>>>(emptyMap())
    val tracks: StateFlow<Map<Long, List<Track>>> = _tracks.asStateFlow()

    fun record(playlistId: Long, tracks: List<Track>) {
        if (playlistId <= 0L) return
        // Adding the pair replaces any earlier list for this id. update retries on concurrent
        // writes, so none is lost.
        _tracks.update { current -> current + (playlistId to tracks) }
    }
}
