package com.galvirel.app.core.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaSession

/**
 * Toggles the like state of the current item and refreshes the like button
 * in the session's media button preferences.
 */
@OptIn(UnstableApi::class)
internal suspend fun toggleLikeCustomCommand(
    playerController: PlayerController,
    session: MediaSession,
) {
    // The like state is read only after the toggle returns, so the button shows the new state.
    playerController.toggleLikeCurrent()
    val liked = playerController.snapshot.value.isLiked
    val preferences = listOf(PlaybackService.buildLikeButton(liked))
    session.setMediaButtonPreferences(preferences)
}
