package com.galvirel.app.core.player

import kotlinx.coroutines.flow.collectLatest

/** Keeps the liked track ids in sync and refreshes the snapshot. */
public final class PlayerControllerLikedTracksObserver(private val controller: PlayerController) {

    suspend operator fun invoke() {
        controller.preferences.likedTrackIds.collectLatest { ids ->
            controller.likedTrackIds = ids
            // The ids are stored first, so the snapshot is rebuilt with the new set on each
            // emission.
            controller.updateSnapshot()
        }
    }
}
