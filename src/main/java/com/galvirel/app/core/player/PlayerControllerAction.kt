package com.galvirel.app.core.player

/**
 * Transport action run against a [PlayerController], chosen by [actionId]:
 * 0 pauses, 1 skips to the next item, 2 goes to the previous item (or restarts
 * the current one), anything else creates the ad session player.
 */
public final class PlayerControllerAction(
    private val controller: PlayerController,
    private val actionId: Int
) : () -> Any {

    /**
     * Returns Unit for the transport actions; only the fallback branch returns a value, the newly
     * created ad session player.
     */
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                controller.player.pause()
                return Unit
            }
            1 -> {
                controller.player.seekToNextMediaItem()
                return Unit
            }
            2 -> {
                if (controller.player.hasPreviousMediaItem()) {
                    controller.player.seekToPreviousMediaItem()
                } else {
                    // There is no earlier item in the queue, so the current one restarts from
                    // zero.
                    controller.player.seekTo(0L)
                }
                return Unit
            }
            else -> return controller.AdSessionPlayer(controller.adPlayer)
        }
    }
}
