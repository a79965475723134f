/*
 * Keeps the full argument list of one VideoControls call and replays it whenever Compose invokes
 * it with a composer. Text, flags, position, duration and speed are shown exactly as stored. The
 * no-argument callbacks are handed on untouched. Only onSeek is wrapped, so the controls can
 * report a fraction while the screen still receives milliseconds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl

// Recomposes VideoControls with the captured arguments.
public class VideoPlayerScreenKtExternalSyntheticLambda14(public val title: String, public val subtitle: String, public val timeLabel: String, public val playing: Boolean, public val buffering: Boolean, public val controlsVisible: Boolean, public val locked: Boolean, public val fullscreen: Boolean, public val downloadUi: DownloadUi, public val positionMs: Long, public val durationMs: Long, public val speed: Float, public val onPlayPause: Function0<Unit>, public val onSeekBack: Function0<Unit>, public val onSeekForward: Function0<Unit>, public val onBack: Function0<Unit>, public val onSpeedClick: Function0<Unit>, public val onQualityClick: Function0<Unit>, public val onSubtitlesClick: Function0<Unit>, public val onShareClick: Function0<Unit>, public val onDownloadClick: Function0<Unit>, public val onLockClick: Function0<Unit>, public val onFullscreenClick: Function0<Unit>, public val onMoreClick: Function0<Unit>, public val onSeek: Function1<Long, Unit>, public val onHideControls: Function0<Unit>, changedFlags: Int) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Nothing is read from outside the constructor fields, so each call draws the state as it was
     * when this object was built, and a newer position or flag needs a new instance. Worked seek:
     * fraction 0.25 with durationMs 200000 gives 50000, and toLong drops any fractional part. A
     * durationMs of 0 sends 0 whatever the fraction is.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Arguments follow VideoControls' parameter order exactly. Adding, removing or reordering
        // a parameter there needs the same change here and in the constructor. The seek bar gives a
        // fraction of the video, which onSeek takes as a position in milliseconds.
        invokeComposable(composer, @Composable { VideoControls(this.title, this.subtitle, this.timeLabel, this.playing, this.buffering, this.controlsVisible, this.locked, this.fullscreen, this.downloadUi, this.positionMs, this.durationMs, this.speed, this.onPlayPause, this.onSeekBack, this.onSeekForward, this.onBack, this.onSpeedClick, this.onQualityClick, this.onSubtitlesClick, this.onShareClick, this.onDownloadClick, this.onLockClick, this.onFullscreenClick, this.onMoreClick, { fraction: Float -> this.onSeek((fraction * this.durationMs).toLong()) }, this.onHideControls) })
    }
}
