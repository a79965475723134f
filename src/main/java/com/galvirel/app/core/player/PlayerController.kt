package com.galvirel.app.core.player

import android.os.SystemClock
import android.util.Log
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.notice.NoticeAction
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.policy.AccessResolution
import com.galvirel.app.core.text.tx
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Singleton
class PlayerController @Inject constructor(
    private val accessPolicyRepository: AccessPolicyRepository,
    private val mediaUrlResolver: MediaUrlResolver,
    private val noticeCenter: NoticeCenter,
    private val dailyQuotaMediaIds: DailyQuotaMediaIds,
) {
    /**
     * SupervisorJob keeps one failing collector or ticker from cancelling the others in this
     * scope.
     */
    private val playbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val fader = PlaybackFader(playbackScope, ::currentPlayer)

    // Exposes the ad player to the media session: seeking is disabled and "next" skips the ad.
    inner class AdSessionPlayer(adPlayer: ExoPlayer) : ForwardingPlayer(adPlayer) {
        override fun getAvailableCommands(): Player.Commands {
            val commands = super.getAvailableCommands()
            val builder = commands.buildUpon()
            BLOCKED_AD_COMMANDS.forEach(builder::remove)
            // Next is always offered, even when the wrapped ad player does not offer it, because
            // it is the way to skip the ad.
            builder.add(Player.COMMAND_SEEK_TO_NEXT)
            return builder.build()
        }

        override fun isCommandAvailable(command: Int): Boolean = when (command) {
            Player.COMMAND_SEEK_TO_NEXT -> true
            in BLOCKED_AD_COMMANDS -> false
            else -> super.isCommandAvailable(command)
        }

        override fun seekTo(positionMs: Long) = Unit
        override fun seekToDefaultPosition() = Unit
        override fun seekTo(mediaItemIndex: Int, positionMs: Long) = Unit
        override fun seekToDefaultPosition(mediaItemIndex: Int) = Unit
        override fun seekBack() = Unit
        override fun seekForward() = Unit
        override fun seekToPrevious() = Unit
        override fun seekToNext() = skipAd()
        override fun seekToPreviousMediaItem() = Unit
        override fun seekToNextMediaItem() = skipAd()
    }

    private val adListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED && activeAd != null) finishAdBreak(skipped = true)
        }

        override fun onPlayerError(error: PlaybackException) {
            if (activeAd == null) return
            if (audioAdsConfig.loggingEnabled) Log.w("AudioAds", "Ad playback failed, skipping it", error)
            finishAdBreak(skipped = true)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Losing audio focus mid-ad ends the break as not skipped. Any other playWhenReady
            // change just refreshes the snapshot.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS && activeAd != null) finishAdBreak(skipped = false)
            else updateSnapshot()
        }
    }

    private var transitionAuthorizationId = 0L

    init {
        playbackScope.launch { observeAccessState() }
        playbackScope.launch { watchMediaUrlResolutions() }
        playbackScope.launch { runAdTicker() }
    }

    private suspend fun observeAccessState() {
        // collectLatest applies only the newest access state to audioAdsConfig and isSubscriber.
        accessPolicyRepository.state.collectLatest { accessState ->
            audioAdsConfig = accessState.config.audioAds
            isSubscriber = accessState.isSubscriber
        }
    }

    private suspend fun watchMediaUrlResolutions() {
        mediaUrlResolver.resolutions.collect { resolution ->
            when (resolution) {
                is MediaUrlResolutionResult.Ready -> {
                    val embeddedId = resolution.mediaItem.mediaId
                    // This matches the first queue item with the same mediaId. A resolution for an
                    // item no longer queued is ignored.
                    val index = (0 until player.mediaItemCount).firstOrNull { player.getMediaItemAt(it).mediaId == embeddedId }
                    if (index != null) {
                        // Only the current item keeps its position. For any other index it starts
                        // at 0.
                        val wasCurrent = index == player.currentMediaItemIndex
                        val position = if (wasCurrent) player.currentPosition else 0L
                        val ready = player.playbackState == Player.STATE_READY
                        player.replaceMediaItem(index, resolution.mediaItem)
                        // The position is restored only if it is past 0 and the player was READY
                        // before the item was replaced.
                        if (wasCurrent && position > 0L && ready) player.seekTo(position)
                    }
                }
                is MediaUrlResolutionResult.AuthRequired -> { autoAdvanceBlockedMediaId = resolution.mediaId; if (player.isPlaying) player.pause(); noticeCenter.post(tx("player.37c747", "برای پخش این محتوا ابتدا وارد حساب کاربری شوید."), tx("player.32a81e", "ورود"), NoticeAction.OpenAuth) }
                is MediaUrlResolutionResult.Blocked -> { autoAdvanceBlockedMediaId = resolution.mediaId; if (player.isPlaying) player.pause(); noticeCenter.post(resolution.message, resolution.actionLabel, if (resolution.requiresLogin) NoticeAction.OpenAuth else NoticeAction.OpenSubscription) }
                is MediaUrlResolutionResult.Failed -> noticeCenter.post(resolution.message, resolution.actionLabel, null)
            }
        }
    }

    private suspend fun runAdTicker() {
        while (true) {
            activeAd?.let { ad ->
                val now = SystemClock.elapsedRealtime()
                if (ad === NETWORK_BREAK_AD) { if (now - 0L >= 180_000L) finishAdBreak(skipped = true) }
                else if (ad.audioUrl.isBlank()) {
                    val elapsed = now - adStartedAtMs
                    val skipAfter = audioAdsConfig.skipAfterSeconds.coerceAtLeast(0)
                    // If skipAfter is 10 the silent ad lasts 15_000 ms. If skipAfter is 0 it lasts
                    // a fixed 8_000 ms.
                    val duration = if (skipAfter > 0) (skipAfter + 5) * 1_000L else 8_000L
                    if (elapsed >= duration) finishAdBreak(skipped = true)
                } else {
                    val status = adPlayer.playbackState
                    if (status == Player.STATE_ENDED) finishAdBreak(skipped = true)
                    else if (adPlayer.playerError != null) finishAdBreak(skipped = true)
                    else if (adPlayer.playWhenReady && adPlayer.playbackState != Player.STATE_READY) {
                        // The stall clock starts on the first tick that sees playWhenReady without
                        // READY. It resets once the ad is ready or paused, so only 15 s of
                        // continuous stall skips the ad.
                        val startedAt = adStalledSinceMs ?: now.also { adStalledSinceMs = it }
                        if (now - startedAt >= 15_000L) {
                            if (audioAdsConfig.loggingEnabled) Log.w("AudioAds", "Ad ${ad.id} stalled, skipping it")
                            finishAdBreak(skipped = true)
                        }
                    } else adStalledSinceMs = null
                }
            }
            // This runs every 500 ms even with no active ad, so the snapshot and the saved session
            // are refreshed throughout playback.
            updateSnapshot(); persistSession(); delay(500L)
        }
    }

    private fun authorizeTransition(
        mediaId: String,
        entry: PlayerQueueEntry,
        requestId: Long,
        player: Player,
        shouldResume: Boolean,
        startPositionMs: Long,
        requestedIndex: Int,
    ) {
        playbackScope.launch {
            // Media ids in dailyQuotaMediaIds go through authorizeStream. All others are only
            // evaluated for the Stream action.
            val decision = if (mediaId in dailyQuotaMediaIds) accessPolicyRepository.authorizeStream(entry.toAccessSubject())
            else accessPolicyRepository.evaluate(entry.toAccessSubject(), AccessAction.Stream)
            // The request id and current media id are checked after the suspending call, so a
            // decision for a transition that was superseded or skipped meanwhile is dropped
            // without touching the player.
            if (requestId != transitionAuthorizationId || player.currentMediaItem?.mediaId != mediaId) return@launch

            // The silent gate is consumed by whichever decision reaches this point, whether or not
            // that decision allows playback.
            val gateApplied = silentGateMediaId == mediaId
            silentGateMediaId = null
            when (decision.resolution) {
                AccessResolution.LoginRequired,
                AccessResolution.SubscriptionRequired,
                -> {
                    val safeIndex = lastAuthorizedIndex
                    val loginRequired = decision.resolution == AccessResolution.LoginRequired
                    blockedRequiresLogin = loginRequired
                    noticeCenter.post(
                        decision.message.ifBlank {
                            if (loginRequired) tx("player.37c747", "برای پخش این محتوا ابتدا وارد حساب کاربری شوید.")
                            else tx("player.468a71", "برای ادامه پخش، اشتراک ویژه تهیه کنید.")
                        },
                        if (loginRequired) tx("player.32a81e", "ورود") else tx("player.3f0824", "خرید اشتراک"),
                        if (loginRequired) NoticeAction.OpenAuth else NoticeAction.OpenSubscription,
                    )
                    player.playWhenReady = false
                    if (gateApplied) fader.cancel()
                    // This falls back only to a valid index other than the one just refused.
                    // Otherwise the item stays paused where it is, and no seek loop forms.
                    if (safeIndex in queueEntries.indices && safeIndex != requestedIndex) {
                        // The fallback entry is marked preauthorized before the seek, because the
                        // seek itself changes the current item.
                        preauthorizedMediaIds += queueEntries[safeIndex].id
                        player.seekToDefaultPosition(safeIndex)
                    }
                }
                else -> {
                    blockedMediaId = null
                    blockedRequiresLogin = false
                    applyPreviewPolicy(decision.previewLimitMs, decision.message)
                    // With the gate applied, the current playWhenReady wins over the shouldResume
                    // captured when the request was made.
                    val shouldPlay = if (gateApplied) player.playWhenReady else shouldResume
                    if (gateApplied) {
                        // With the gate applied, playback returns to the requested start position
                        // before it resumes or is cancelled.
                        player.seekTo(startPositionMs)
                        if (shouldPlay) fader.resume() else fader.cancel()
                    }
                    completeAuthorizedTransition(player, mediaId)
                    if (shouldPlay) {
                        player.playWhenReady = true
                        player.play()
                    }
                }
            }
            updateSnapshot()
        }
    }

}
