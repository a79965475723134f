package com.galvirel.app.core.player

import kotlinx.coroutines.flow.collectLatest

/** Keeps the followed artist ids in sync and refreshes the snapshot. */
public final class PlayerControllerFollowedArtistsObserver(private val controller: PlayerController) {

    suspend operator fun invoke() {
        controller.preferences.followedArtistIds.collectLatest { ids ->
            controller.followedArtistIds = ids
            // The ids are stored before updateSnapshot runs, so each refreshed snapshot reflects
            // the newest set.
            controller.updateSnapshot()
        }
    }
}
