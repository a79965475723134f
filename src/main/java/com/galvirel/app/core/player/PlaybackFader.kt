package com.galvirel.app.core.player

import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fades the volume of [player] around pause, resume and skip. Only one fade runs at a time: a new
 * one ends the last, whose action still runs at once. While [enabled] is off every action runs at
 * once at full volume.
 */
class PlaybackFader(
    private val player: Player,
    private val scope: CoroutineScope,
) {
    var enabled: Boolean = true

    private var fadeJob: Job? = null

    private var pendingAction: (() -> Unit)? = null

    /** Stops a running fade, runs its action if it has not run yet, and puts the volume back to full. */
    fun cancel() {
        finishPending()
        player.volume = 1f
    }

    /** Stops a running fade and runs its action at once if it has not run yet. */
    private fun finishPending() {
        fadeJob?.cancel()
        fadeJob = null
        val pending = pendingAction
        pendingAction = null
        pending?.invoke()
    }

    /**
     * Fades out, then runs [action] (which pauses). The volume goes back to full afterwards, so a
     * later start is not left muted.
     */
    fun pause(action: () -> Unit) {
        finishPending()
        if (!enabled) {
            cancel()
            action()
            return
        }
        pendingAction = action
        fadeJob = scope.launch {
            fadeTo(0f, PAUSE_FADE_MS)
            pendingAction = null
            action()
            player.volume = 1f
        }
    }

    /** Runs [action] (which starts playback) at zero volume, then fades in. */
    fun resume(action: () -> Unit = {}) {
        finishPending()
        if (!enabled) {
            player.volume = 1f
            action()
            return
        }
        player.volume = 0f
        action()
        fadeJob = scope.launch { fadeTo(1f, RESUME_FADE_MS) }
    }

    /** Fades out, runs [action] (which moves to another item or position), then fades in. */
    fun skip(action: () -> Unit) {
        finishPending()
        if (!enabled) {
            cancel()
            action()
            return
        }
        pendingAction = action
        fadeJob = scope.launch {
            fadeTo(0f, SKIP_FADE_MS)
            pendingAction = null
            action()
            fadeTo(1f, RESUME_FADE_MS)
        }
    }

    /** Moves the volume linearly from where it is to [target] over [durationMs]. */
    private suspend fun fadeTo(target: Float, durationMs: Long) {
        val start = player.volume
        val steps = (durationMs / STEP_MS).coerceAtLeast(1L)
        for (step in 1..steps) {
            delay(STEP_MS)
            player.volume = start + (target - start) * step / steps
        }
    }

    private companion object {
        const val STEP_MS = 20L
        const val PAUSE_FADE_MS = 300L
        const val SKIP_FADE_MS = 250L
        const val RESUME_FADE_MS = 400L
    }
}
