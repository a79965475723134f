package com.galvirel.app.core.player

/**
 * Index-based action on a [PlayerController]: 0 calls [PlayerController.seekTo],
 * anything else jumps to the item's default position and starts playback.
 */
public final class PlayerControllerIndexAction(
    private val controller: PlayerController,
    private val index: Int,
    private val actionId: Int
) : () -> Unit {

    override fun invoke() {
        when (actionId) {
            0 -> controller.seekTo(index)
            else -> {
                controller.player.seekToDefaultPosition(index)
                // Playback starts even if the player was paused before the jump.
                controller.player.setPlayWhenReady(true)
            }
        }
    }
}
