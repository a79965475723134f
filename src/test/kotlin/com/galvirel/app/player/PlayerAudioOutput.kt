package com.galvirel.app.player

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack counts every written frame as played at once, so a whole track "plays"
 * as fast as it downloads. This one plays the written frames at the track's sample rate on the
 * (Robolectric) clock, the way a device's audio output does, so positions, previews and the end of
 * a track follow time.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var playingSinceMs: Long? = null

    private fun elapsedMs() = playedMs + (playingSinceMs?.let { SystemClock.elapsedRealtime() - it } ?: 0L)

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), elapsedMs() * track.sampleRate / 1000).toInt()

    @Implementation
    override fun play() {
        super.play()
        if (playingSinceMs == null) playingSinceMs = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun native_pause() {
        playedMs = elapsedMs()
        playingSinceMs = null
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0L
        if (playingSinceMs != null) playingSinceMs = SystemClock.elapsedRealtime()
    }
}
