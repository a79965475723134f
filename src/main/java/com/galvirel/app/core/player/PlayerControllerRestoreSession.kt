package com.galvirel.app.core.player

/** Restores the last session and always marks the restore as finished. */
public final class PlayerControllerRestoreSession(private val controller: PlayerController) {

    suspend operator fun invoke() {
        try {
            controller.restoreLastSession()
        } finally {
            // This runs even when the restore throws, so code waiting on sessionRestored is always
            // released.
            controller.sessionRestored.complete(Unit)
        }
    }
}
