/*
 * Adapts the player's like toggle for the current track into a suspend lambda that a coroutine
 * scope can launch.
 */
package com.galvirel.app.feature.collection

import com.galvirel.app.core.player.PlayerController
import kotlinx.coroutines.CoroutineScope

internal fun togglePlayerLike(playerController: PlayerController): suspend CoroutineScope.() -> Unit = {
    playerController.toggleLikeCurrent()
}
