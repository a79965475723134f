/*
 * Runs as a disposable effect body. It builds a VideoPlayerListener over the screen's playing,
 * buffering, error, position and duration states plus the summary and model, and attaches it to
 * the player. When the effect is disposed, it detaches that same instance.
 */
package com.galvirel.app.feature.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.galvirel.app.core.model.ContentSummary

// Registers the player listener and removes it again on dispose.
public class VideoPlayerScreenKtExternalSyntheticLambda45(public val player: ExoPlayer, public val playingState: MutableState<*>, public val bufferingState: MutableState<*>, public val errorState: MutableState<*>, public val summary: ContentSummary, public val model: VideoPlayerViewModel, public val positionState: MutableState<*>, public val durationState: MutableState<*>) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Keeping the listener in a local lets onDispose remove exactly the object that was added.
        // Without that, each run's instance would stay attached and keep writing to old states.
        val listener = VideoPlayerListener(playingState, bufferingState, errorState, summary, model, positionState, durationState)
        player.addListener(listener)
        return p1.onDispose { player.removeListener(listener) }
    }
}
