/*
 * Drives app playback through one ExoPlayer for the queue and a second ExoPlayer for audio ads.
 * Queues are built from content, collection tracks, downloads or the saved session. Every track
 * start is checked by the access policy before it may be heard. Ad breaks are inserted between
 * tracks. A PlayerSnapshot StateFlow is published for the UI and the session is persisted. Two
 * rules hold the state together: queueEntries mirrors the player's media items index by index, and
 * activeAd being non-null suspends queue handling. Restore runs from init and completes
 * sessionRestored, and persistSession writes nothing until that has happened. A 500 ms ticker
 * keeps ads, the snapshot and persistence moving.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.core.player

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.net.toUri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import com.galvirel.app.core.ads.AdsManager
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.media.AudioCache
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.media.ResolvedMedia
import com.galvirel.app.core.media.mediaAccessDenial
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.AudioAdsConfig
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.network.ConnectivityMonitor
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeAction
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.player.PlayerControllerKt.BLOCKED_AD_COMMANDS
import com.galvirel.app.core.player.PlayerControllerKt.NETWORK_BREAK_AD
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.policy.AccessResolution
import com.galvirel.app.core.policy.toAccessSubject
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.recentlyplayed.DefaultRecentlyPlayedRepository
import com.galvirel.app.core.recommendation.DefaultRecommendationRepository
import com.galvirel.app.core.text.tx
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Registered as the main player's listener in the player's apply block, so the overridden
 * callbacks below react to the queue player only; the ad player reports to adListener instead.
 */
@Singleton
class PlayerController @Inject constructor(
    context: Context,
    internal val preferences: AppPreferences,
    internal val downloadRepository: DefaultDownloadRepository,
    private val repository: DefaultMusicRepository,
    private val noticeCenter: NoticeCenter,
    private val accessPolicyRepository: AccessPolicyRepository,
    internal val recentlyPlayedRepository: DefaultRecentlyPlayedRepository,
    internal val recommendationRepository: DefaultRecommendationRepository,
    private val connectivity: ConnectivityMonitor,
    internal val mediaUrlResolver: MediaUrlResolver,
    /** Durable snapshot of the playback queue and position. */
    private val sessionStore: PlaybackSessionStore,
    private val adsManager: AdsManager,
    internal val audioCache: AudioCache,
    private val errorReporter: ErrorReporter,
) : Player.Listener {
    /**
     * Service starts in ensurePlaybackService go through the application context, so they do not
     * depend on the lifetime of the injected context.
     */
    private val appContext = context.applicationContext

    /**
     * Every queue item is loaded through the resolver's media source factory backed by audioCache,
     * so the resolver sees each item URI; its resolutions and peek results feed applyServerGrant.
     */
    internal val player: ExoPlayer = ExoPlayer
        .Builder(context)
        .setMediaSourceFactory(mediaUrlResolver.mediaSourceFactory(context, audioCache.cache))
        .build()
        .apply {
            addListener(this@PlayerController)
            // Passing true makes ExoPlayer request and manage audio focus itself, pausing on loss
            // and resuming on regain.
            setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true,
            )
            // Pauses when the audio output becomes noisy, such as when headphones are unplugged.
            setHandleAudioBecomingNoisy(true)
            // Keeps the CPU awake while playing so playback continues with the screen off.
            setWakeMode(C.WAKE_MODE_LOCAL)
        }

    /**
     * Acts only while activeAd is set, so stray events from an idle ad player are harmless.
     * finishAdBreak returns at once when no ad is active, so a break ended both here and by
     * runAdTicker is finished only once.
     */
    private val adListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // The ad reached its end, so the break closes and the main track resumes, or a pending
            // user action runs instead.
            if (state == Player.STATE_ENDED && activeAd != null) finishAdBreak(resumePlayback = true)
        }

        // A failed ad is skipped rather than surfaced, so a broken ad URL never blocks music
        // playback.
        override fun onPlayerError(error: PlaybackException) {
            if (activeAd == null) return
            if (audioAdsConfig.loggingEnabled) Log.w("AudioAds", "Ad playback failed, skipping it", error)
            finishAdBreak(resumePlayback = true)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Losing audio focus mid-ad ends the break without resuming playback. Any other
            // playWhenReady change just refreshes the snapshot.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS && activeAd != null) finishAdBreak(resumePlayback = false)
            else updateSnapshot()
        }
    }

    /**
     * Built without the resolver's factory or the audio cache, so ad URLs are loaded with the
     * default media source factory.
     */
    internal val adPlayer: ExoPlayer = ExoPlayer
        .Builder(context)
        .build()
        .apply {
            // adListener, not the controller, observes this player, which keeps ad events out of
            // the queue logic in onEvents.
            addListener(adListener)
            // Also manages audio focus, so starting an ad takes focus from the main player, which
            // startAdBreak has already paused.
            setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true,
            )
            setHandleAudioBecomingNoisy(true)
            setWakeMode(C.WAKE_MODE_LOCAL)
        }

    /** Player exposed to the media session while an audio ad plays. */
    private val adSessionPlayer: Player by lazy { AdSessionPlayer(adPlayer) }

    // Exposes the ad player to the media session: seeking is disabled and "next" skips the ad.
    inner class AdSessionPlayer(adPlayer: ExoPlayer) : ForwardingPlayer(adPlayer) {
        /**
         * Controllers attached to the session see no seek commands while an ad plays, but they do
         * see "next", which is routed to skipAd.
         */
        override fun getAvailableCommands(): Player.Commands {
            val commands = super.getAvailableCommands()
            val builder = commands.buildUpon()
            BLOCKED_AD_COMMANDS.forEach(builder::remove)
            builder.add(Player.COMMAND_SEEK_TO_NEXT)
            return builder.build()
        }

        /**
         * Must agree with getAvailableCommands: controllers may query either, and a mismatch would
         * show or hide controls inconsistently.
         */
        override fun isCommandAvailable(command: Int): Boolean = when (command) {
            Player.COMMAND_SEEK_TO_NEXT -> true
            in BLOCKED_AD_COMMANDS -> false
            else -> super.isCommandAvailable(command)
        }

        /**
         * Seeks are no-ops here as well, so a controller that ignores the command set still cannot
         * move through the ad.
         */
        override fun seekTo(positionMs: Long) = Unit
        override fun seekToDefaultPosition() = Unit
        override fun seekTo(mediaItemIndex: Int, positionMs: Long) = Unit
        override fun seekToDefaultPosition(mediaItemIndex: Int) = Unit
        override fun seekBack() = Unit
        override fun seekForward() = Unit
        override fun seekToPrevious() = Unit
        /**
         * Next maps to skipAd, which only ends the ad once the configured skip delay has passed.
         */
        override fun seekToNext() = skipAd()
        override fun seekToPreviousMediaItem() = Unit
        override fun seekToNextMediaItem() = skipAd()
    }

    /**
     * Assigned from outside; until then routeSession does nothing. While an audible ad plays, its
     * player is swapped to adSessionPlayer.
     */
    var mediaSession: MediaSession? = null
    /**
     * Used to post startAdBreak, so the ad begins after the current transition handling has fully
     * returned instead of in the middle of it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failing observer from cancelling the others. Main.immediate runs
     * every coroutine on the main thread, where both ExoPlayers are accessed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * May be null; preferredQualityForCurrentNetwork then falls back to the Wi-Fi quality.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    private val _snapshot = MutableStateFlow(PlayerSnapshot())
    val snapshot: StateFlow<PlayerSnapshot> = _snapshot.asStateFlow()

    /**
     * The source title, type and id go into every snapshot and into the persisted queue. Only
     * queue-replacing calls, and the first item of an empty queue, set them.
     */
    private var currentSourceTitle: String = ""
    private var currentSourceType: String = ""
    /**
     * Parallel to the player's media items by index. Queue edits mirror player edits only when the
     * sizes match, persistSession skips a mismatch, and updateSnapshot rebuilds the queue from the
     * player when they differ.
     */
    internal var queueEntries: List<PlayerQueueEntry> = emptyList()
    internal var likedTrackIds: Set<String> = emptySet()
    internal var followedArtistIds: Set<Long> = emptySet()
    /** Server-granted preview window for the track being played. Null = full access. */
    internal var previewLimitMs: Long? = null
    /**
     * previewTriggered makes the preview message post once per applied policy; applyPreviewPolicy
     * resets it.
     */
    private var previewMessage: String = ""
    private var previewTriggered = false
    internal var wifiPlaybackQuality: PlaybackQualityOption = PlaybackQualityOption.Auto
    internal var mobilePlaybackQuality: PlaybackQualityOption = PlaybackQualityOption.Auto
    /**
     * Replaced from the access state in observeAccessState; read on every ad decision, so a config
     * change takes effect at the next check.
     */
    private var audioAdsConfig = AudioAdsConfig()
    /**
     * Non-null for the whole ad break. Most public actions and all onEvents handling check it to
     * stand aside while an ad runs.
     */
    internal var activeAd: AudioAd? = null
    /**
     * Lets completeAuthorizedTransition count ad intervals and record recently played only when
     * the item actually changes, not on a repeated authorization of the same id.
     */
    private var lastTrackedMediaId: String = ""
    /**
     * The index, position and media id where the break began. finishAdBreak uses them to rewind a
     * silent ad's muted track and to tell whether the track changed during the break.
     */
    private var adTriggerIndex: Int = -1
    private var adTriggerPositionMs: Long = 0L
    private var adStartedAtMs: Long = 0L
    private var adTriggerMediaId: String? = null
    /**
     * Start of the current ad stall; null whenever the ad player is ready or paused.
     */
    private var adStalledSinceMs: Long? = null
    /**
     * Stops a second startAdBreak from being posted before the first one has run.
     */
    private var adBreakScheduled = false
    /**
     * Grows by one per break and is taken modulo the ad count, so ads rotate in list order.
     */
    private var adRotationIndex = 0
    private var tracksPlayedSinceAd = 0

    private var currentSourceId: Long? = null
    /** Track held at zero volume while its authorization is pending. */
    private var silentGateMediaId: String? = null
    /** Timed sleep-timer deadline (SystemClock elapsed). Enforced in [updateSnapshot]. */
    var sleepTimerTargetElapsedMs: Long? = null
    /** Pause at the next automatic track transition. */
    var sleepTimerEndOfTrack = false
    /**
     * Copied from the access state; a subscriber gets no ads when the config limits ads to
     * non-subscribers.
     */
    private var isSubscriber: Boolean = false
    /**
     * Holds the latest play or seek request made during an ad break; a newer one replaces it.
     * finishAdBreak runs it instead of resuming the interrupted track.
     */
    private var pendingPlayback: (() -> Unit)? = null

    /** Restored item; its authorization waits for the first play. */
    private var restoredHoldMediaId: String? = null
    /** Saved duration shown for the restored item until the player knows it. */
    private var restoredDuration: Pair<String, Long>? = null
    /** User-intended start position for the pending restore play action. */
    private var pendingRestoreSeekMs: Long? = null
    /** Item waiting for, or denied, playback authorization. */
    private var blockedMediaId: String? = null
    /** Recovery offers no more than one automatic offline-copy retry. */
    private var repairedOfflineMediaId: String? = null
    /** Increments per authorization; a superseded one is ignored. */
    private var transitionAuthorizationId = 0L
    /**
     * Chooses the login notice over the subscription notice when togglePlayback is pressed on a
     * blocked item.
     */
    private var blockedRequiresLogin = false
    /**
     * Prevents overlapping recommendation fetches, since both the last-item check and STATE_ENDED
     * can request a continuation.
     */
    internal var autoplayInFlight = false
    /**
     * Only the newest lookahead preload runs; prefetchUpcoming cancels the previous job first.
     */
    private var preloadJob: Job? = null

    /** Items authorized once, for their next start. */
    private val preauthorizedMediaIds: MutableSet<String> = linkedSetOf()
    /** Items that never need authorization. */
    private val alwaysAuthorizedMediaIds: MutableSet<String> = linkedSetOf()
    /** Items that count toward the daily free-play quota. */
    private val dailyQuotaMediaIds: MutableSet<String> = linkedSetOf()
    /**
     * Index of the last item that passed authorization; a denied item falls back to it. It resets
     * to INDEX_UNSET with each new queue, and -1 is never a valid index, so a denied first item
     * has nowhere to fall back to.
     */
    private var lastAuthorizedIndex: Int = C.INDEX_UNSET
    /** Reason of the last media item transition. */
    private var lastMediaTransitionReason: Int = Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED
    /** remoteUrl → localPath for finished downloads, consulted when enqueuing. */
    internal var completedDownloads: Map<String, String> = emptyMap()

    /**
     * queueEntries is replaced with a new list on every change, so a reference comparison against
     * this is enough to tell whether the queue must be written again.
     */
    private var savedQueueRef: List<PlayerQueueEntry>? = null
    /**
     * Last position written; compared against in persistSession to limit write frequency.
     */
    internal var savedPosition: SavedPlaybackPosition? = null
    /**
     * Whether the last position write happened during playback; lets a later pause store the exact
     * paused millisecond.
     */
    private var savedWhilePlaying: Boolean = false

    /** Fades the player's volume on pause, resume and skip. */
    internal val fader = PlaybackFader(player, scope)
    /** Completed once the saved session has been restored; persistence waits for it. */
    internal val sessionRestored = CompletableDeferred<Unit>()

    /**
     * Every long-running collector is started here on the main scope and lives as long as the
     * singleton.
     */
    init {
        scope.launch { PlayerControllerSettingsObserver(this@PlayerController)() }
        scope.launch { PlayerControllerLikedTracksObserver(this@PlayerController)() }
        scope.launch { PlayerControllerFollowedArtistsObserver(this@PlayerController)() }
        scope.launch { observeAccessState() }
        scope.launch { watchMediaUrlResolutions() }
        scope.launch { runAdTicker() }
        // collectLatest keeps completedDownloads equal to the latest list, keyed by remote URL,
        // with only finished downloads that have a local path.
        scope.launch { downloadRepository.observeDownloads().collectLatest { downloads ->
            completedDownloads = downloads
                .filter { it.status == "completed" && it.localPath.isNotBlank() }
                .associate { it.remoteUrl to it.localPath }
        } }
        // The finally completes sessionRestored even when restore throws, so persistSession and
        // awaitSessionRestore are never blocked forever.
        scope.launch {
            try {
                restoreLastSession()
            } finally {
                sessionRestored.complete(Unit)
            }
        }
    }

    /** Serialize like/follow toggles. */
    private val likeToggleMutex = Mutex()
    /**
     * Paired with likeToggleMutex; the toggles use tryLock, so a tap made while a request is in
     * flight returns without queuing a second one.
     */
    private val followToggleMutex = Mutex()

    /**
     * Suspends until the restore started in init has finished or failed.
     */
    suspend fun awaitSessionRestore() = sessionRestored.await()

    /**
     * Appends a content item to the end of the queue. An id already queued, or an item with no
     * usable URL, is ignored. Into an empty queue the item also starts playback and sets the
     * source fields.
     */
    fun enqueue(item: ContentSummary) {
        val mediaId = item.id.toString()
        // Ids must be unique because they key the authorization sets and the restore and
        // persistence lookups.
        if (queueEntries.any { it.id == mediaId }) return
        // URL preference: the URL for the current network's quality, then the stream URL, then the
        // download URL. If all three are blank nothing is queued.
        val playbackUrl = item.playbackUrls.resolve(preferredQualityForCurrentNetwork())
            .ifBlank { if (item.streamUrl.isBlank()) item.downloadUrl else item.streamUrl }
        if (playbackUrl.isBlank()) return
        // The download URL, or the stream URL when that is blank, is the key that
        // completedDownloads uses for its remote URL.
        val downloadKey = item.downloadUrl.ifBlank { item.streamUrl }
        val localPath = completedDownloads[downloadKey]
        // Captured before the add: only an empty queue needs prepare, autoplay and new source
        // fields.
        val wasEmpty = player.mediaItemCount == 0
        ensurePlaybackService()
        queueEntries = queueEntries + PlayerQueueEntry(
            id = mediaId,
            title = item.title,
            subtitle = item.subtitle,
            lyrics = item.lyrics,
            artworkUrl = item.imageUrl,
            streamUrl = item.streamUrl,
            downloadUrl = item.downloadUrl,
            playbackUrls = item.playbackUrls,
            requiresVip = item.requiresVip,
            categoryIds = item.categoryIds,
            tagIds = item.tagIds,
            artistIds = item.artistIds,
            artistCredits = item.artistCredits,
            genreIds = item.genreIds,
            typeSlug = item.typeSlug.ifBlank { item.type },
            sourcePostId = item.id,
            localPath = localPath,
        )
        // Marks the item for the daily-quota check, so authorizeTransition calls authorizeStream
        // for it instead of evaluate.
        dailyQuotaMediaIds.add(mediaId)
        // Set before the item is added and prepared, so the first item starts as soon as it is
        // ready.
        if (wasEmpty) player.playWhenReady = true
        player.addMediaItem(
            mediaItem(
                mediaId = mediaId,
                title = item.title,
                artist = item.subtitle,
                albumTitle = null,
                artworkUrl = item.imageUrl,
                uri = mediaUriFor(downloadKey, localPath, playbackUrl),
            ),
        )
        if (wasEmpty) player.prepare()
        // The new item may be among the next five, so the lookahead is recomputed.
        prefetchUpcoming()
        // Appending to a running queue keeps the existing source; only a first item defines it.
        if (wasEmpty) {
            currentSourceTitle = item.title
            currentSourceType = item.type
            currentSourceId = item.id
        }
        updateSnapshot()
    }

    /**
     * Same flow as the content overload, but an explicit local path on the track wins over a
     * completed download, and the item is not added to the daily quota set.
     */
    fun enqueue(track: CollectionTrack) {
        if (queueEntries.any { it.id == track.id }) return
        val playbackUrl = track.playbackUrls.resolve(preferredQualityForCurrentNetwork())
            .ifBlank { if (track.streamUrl.isBlank()) track.downloadUrl else track.streamUrl }
        if (playbackUrl.isBlank()) return
        val downloadKey = track.downloadUrl.ifBlank { track.streamUrl }
        // A blank local path counts as none, so the completed-download lookup is used instead.
        val localPath = track.localPath?.takeIf { it.isNotBlank() } ?: completedDownloads[downloadKey]
        val wasEmpty = player.mediaItemCount == 0
        ensurePlaybackService()
        queueEntries = queueEntries + PlayerQueueEntry(
            id = track.id,
            title = track.title,
            subtitle = track.artistNames,
            lyrics = track.lyrics,
            artworkUrl = track.artworkUrl,
            streamUrl = track.streamUrl,
            downloadUrl = track.downloadUrl,
            playbackUrls = track.playbackUrls,
            requiresVip = track.requiresVip,
            categoryIds = track.categoryIds,
            tagIds = track.tagIds,
            artistIds = track.artistIds,
            artistCredits = track.artistCredits,
            genreIds = track.genreIds,
            typeSlug = track.typeSlug,
            sourcePostId = track.sourcePostId,
            localPath = localPath,
        )
        if (wasEmpty) player.playWhenReady = true
        player.addMediaItem(
            mediaItem(
                mediaId = track.id,
                title = track.title,
                artist = track.artistNames,
                albumTitle = null,
                artworkUrl = track.artworkUrl,
                uri = mediaUriFor(downloadKey, localPath, playbackUrl),
            ),
        )
        if (wasEmpty) player.prepare()
        prefetchUpcoming()
        if (wasEmpty) {
            currentSourceTitle = track.title
            // A track with no type slug is recorded as the "single" source type.
            currentSourceType = track.typeSlug.ifBlank { "single" }
            currentSourceId = track.sourcePostId
        }
        updateSnapshot()
    }

    /**
     * Must run while holding followToggleMutex. Returns the follow state after the call. Without a
     * token or when the request fails, it posts a notice and returns the current state unchanged.
     */
    private suspend fun followArtistLocked(artistId: Long): Boolean {
        val token = preferences.session.first().userToken
        if (token.isBlank()) {
            noticeCenter.post(tx("player.da25a0", "برای دنبال کردن هنرمند ابتدا وارد حساب کاربری شوید."), "", null)
            return artistId in followedArtistIds
        }
        // The return inside getOrElse leaves followArtistLocked itself, so a failed request skips
        // the preference write and the success notice.
        val isFollowing = runCatching { repository.toggleArtistFollow(token, artistId) }.getOrElse { error ->
            noticeCenter.post(userMessageOr(tx("player.16687e", "تغییر وضعیت دنبال\u200cکردن انجام نشد."), error), "", null)
            return artistId in followedArtistIds
        }
        // Stores the server's answer rather than the inverse of the local flag, so a state that
        // drifted is corrected by the toggle.
        preferences.setArtistFollowed(artistId, isFollowing)
        updateSnapshot()
        noticeCenter.post(
            tx(
                if (isFollowing) "player.c9e55d" else "player.b8e2fa",
                if (isFollowing) "هنرمند دنبال شد" else "دنبال کردن هنرمند لغو شد",
            ),
            "",
            null,
        )
        return isFollowing
    }

    /**
     * The post id comes from the queue entry at the player's current index, not from a lookup by
     * mediaId, so it relies on queueEntries being in sync with the player.
     */
    private suspend fun likeCurrentLocked(mediaId: String): Boolean {
        val currentEntry = queueEntries.getOrNull(player.currentMediaItemIndex)
        val postId = currentEntry?.sourcePostId
        val token = preferences.session.first().userToken
        if (token.isBlank()) {
            noticeCenter.post(tx("player.2eedfe", "برای افزودن به علاقه\u200cمندی\u200cها ابتدا وارد حساب کاربری شوید."), "", null)
            return mediaId in likedTrackIds
        }
        // Entries without a positive source post id have nothing on the server to like.
        if (postId == null || postId <= 0) {
            noticeCenter.post(tx("player.abe7be", "امکان ثبت لایک برای این مورد وجود ندارد."), "", null)
            return mediaId in likedTrackIds
        }
        val isLiked = runCatching { repository.togglePostLike(token, postId) }.getOrElse { error ->
            noticeCenter.post(
                userMessageOr(
                    tx("player.0a5d1d", "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."),
                    error,
                ),
                "",
                null,
            )
            return mediaId in likedTrackIds
        }
        // As with follows, the stored value is the server's result, and the return value reports
        // it to the caller.
        preferences.setLikedTrack(mediaId, isLiked)
        updateSnapshot()
        noticeCenter.post(
            tx(
                if (isLiked) "player.9c8cc2" else "player.53412b",
                if (isLiked) "به علاقه\u200cمندی\u200cها اضافه شد" else "از علاقه\u200cمندی\u200cها حذف شد",
            ),
            "",
            null,
        )
        return isLiked
    }

    /**
     * Rebuilds the last saved queue paused at its saved position. The restored item is held back
     * from authorization until the first play, and it shows its saved duration until the player
     * knows it.
     */
    internal suspend fun restoreLastSession() {
        val saved = sessionStore.load() ?: return
        // Qualities are loaded before any URL is resolved, so the playability filter and the media
        // items use the saved network qualities rather than the Auto defaults.
        val settings = runCatching { preferences.settings.first() }.getOrNull()
        if (settings != null) {
            wifiPlaybackQuality = settings.wifiPlaybackQuality
            mobilePlaybackQuality = settings.mobilePlaybackQuality
        }
        // Read once here instead of waiting for the init collector, so restored items can point to
        // local copies immediately.
        val downloads = runCatching { downloadRepository.observeDownloads().first() }.getOrNull().orEmpty()
        completedDownloads = downloads
            .filter { it.status == "completed" && it.localPath.isNotBlank() }
            .associate { it.remoteUrl to it.localPath }
        // If something was queued while restore was loading, that queue wins and the saved session
        // is dropped.
        if (player.mediaItemCount > 0 || queueEntries.isNotEmpty()) return
        // Only restore items that still have a playable URL.
        val persistedItems = saved.queue.entries
            .distinctBy { it.id }
            .filter { item ->
                val entry = item.toQueueEntry()
                entry.playbackUrls.resolve(preferredQualityForCurrentNetwork())
                    .ifBlank { entry.streamUrl.ifBlank { entry.downloadUrl } }
                    .isNotBlank()
            }
        if (persistedItems.isEmpty()) return
        // The saved media id takes precedence over the saved index. Example: the saved id was
        // filtered out, the saved index is 7 and 5 items remain, so coerceIn gives 4.
        val startIndex = persistedItems.indexOfFirst { it.id == saved.position.mediaId }
            .takeIf { it >= 0 } ?: saved.position.index.coerceIn(0, persistedItems.lastIndex)
        // The saved local path is replaced by the current completed-download lookup, so a copy
        // deleted since the save leaves localPath null.
        val restored = persistedItems.map { item ->
            val entry = item.toQueueEntry()
            entry.copy(localPath = completedDownloads[entry.downloadUrl.ifBlank { entry.streamUrl }])
        }
        currentSourceTitle = saved.queue.sourceTitle
        currentSourceType = saved.queue.sourceType
        currentSourceId = saved.queue.sourceId
        // Any preview limit from an earlier session does not carry over; authorization sets a new
        // one when the item plays.
        applyPreviewPolicy(null, "")
        preauthorizedMediaIds.clear()
        alwaysAuthorizedMediaIds.clear()
        // The grant flags written by persistSession are restored, so items that played freely
        // before still skip authorization.
        alwaysAuthorizedMediaIds.addAll(persistedItems.filter { it.alwaysAuthorized }.map { it.id })
        dailyQuotaMediaIds.clear()
        dailyQuotaMediaIds.addAll(persistedItems.filter { it.countsTowardDailyQuota }.map { it.id })
        // No item of the restored queue has passed authorization in this process yet.
        lastAuthorizedIndex = C.INDEX_UNSET
        val restoredId = restored[startIndex].id
        // Setting lastTrackedMediaId means that resuming the restored item is not counted as a new
        // track for ads or recently played.
        lastTrackedMediaId = restoredId
        // handleTrackTransition and prefetchUpcoming both wait while this is set and playWhenReady
        // is false; onEvents clears it on the first play.
        restoredHoldMediaId = restoredId
        restoredDuration = restoredId to saved.position.durationMs
        queueEntries = restored
        // Marks the loaded queue as already saved, so the next persistSession does not rewrite it.
        savedQueueRef = restored
        player.shuffleModeEnabled = saved.position.shuffleEnabled
        player.repeatMode = saved.position.repeatMode
        // A negative saved position is clamped to 0. Without prepare the player stays idle until
        // togglePlayback prepares it.
        player.setMediaItems(
            restored.map { entry ->
                val downloadKey = entry.downloadUrl.ifBlank { entry.streamUrl }
                val playbackUrl = entry.playbackUrls.resolve(preferredQualityForCurrentNetwork())
                    .ifBlank { entry.streamUrl.ifBlank { entry.downloadUrl } }
                mediaItem(
                    mediaId = entry.id,
                    title = entry.title,
                    artist = entry.subtitle,
                    albumTitle = currentSourceTitle.takeUnless { it.isBlank() || it == entry.title },
                    artworkUrl = entry.artworkUrl,
                    uri = mediaUriFor(downloadKey, entry.localPath, playbackUrl),
                )
            },
            startIndex,
            saved.position.positionMs.coerceAtLeast(0L),
        )
        // No prepare/play: the session restores paused.
        updateSnapshot()
    }

    /**
     * No capabilities (no manager or no active network) and transports other than cellular both
     * use the Wi-Fi quality; only a cellular transport selects the mobile quality.
     */
    internal fun preferredQualityForCurrentNetwork(): PlaybackQualityOption {
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        return when {
            capabilities == null -> wifiPlaybackQuality
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> wifiPlaybackQuality
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobilePlaybackQuality
            else -> wifiPlaybackQuality
        }
    }

    private fun String.asUri(): Uri {
        if (startsWith("file://")) return Uri.parse(this)
        return toUri()
    }

    /** Prefers a local copy (explicit or completed download) over the remote URL. */
    internal fun mediaUriFor(downloadKey: String, localPath: String?, playbackUrl: String): Uri {
        val path = localPath?.takeIf { it.isNotBlank() } ?: completedDownloads[downloadKey]
        return path?.let(Uri::parse) ?: playbackUrl.asUri()
    }

    /**
     * An audible ad reports the ad player's position. A silent ad reports wall time since the
     * break began, because nothing is playing its audio.
     */
    private fun adElapsedMs(ad: AudioAd): Long =
        if (ad.audioUrl.isNotBlank()) {
            adPlayer.currentPosition.coerceAtLeast(0L)
        } else {
            (SystemClock.elapsedRealtime() - adStartedAtMs).coerceAtLeast(0L)
        }

    /**
     * Ads need the config enabled, the session eligible, a non-subscriber when the config says so,
     * and at least one ad in the list.
     */
    private fun adsEnabledForSession(): Boolean {
        val config = audioAdsConfig
        if (!config.enabled || !config.eligible) return false
        if (config.onlyForNonSubscribers && isSubscriber) return false
        return config.ads.isNotEmpty()
    }

    /**
     * A null or non-positive limit means full access. Resetting previewTriggered lets the message
     * post once for the new policy.
     */
    private fun applyPreviewPolicy(previewLimitMs: Long?, previewMessage: String) {
        this.previewLimitMs = previewLimitMs?.takeIf { it > 0L }
        this.previewMessage = previewMessage
        previewTriggered = false
    }

    /**
     * A positive demo length becomes the preview limit in milliseconds; 30 demo seconds give 30000
     * ms. It is applied only when the limit changes, so repeated grants for the same item do not
     * re-arm the end-of-preview notice.
     */
    internal fun applyServerGrant(media: ResolvedMedia) {
        if (media.demoSeconds > 0) {
            val limitMs = media.demoSeconds * 1000L
            if (previewLimitMs != limitMs) {
                applyPreviewPolicy(
                    limitMs,
                    tx("player.demo_ended", "پیش\u200cنمایش این محتوا به پایان رسید. برای ادامه، اشتراک ویژه تهیه کنید."),
                )
            }
        } else if (media.grant != "direct" && previewLimitMs != null) {
            applyPreviewPolicy(null, "")
        }
    }

    /**
     * Appends recommendations that follow the last queued entry. A failed request adds nothing,
     * and enqueue drops any item already queued, so repeated continuations cannot duplicate
     * tracks.
     */
    private fun autoplayContinuation() {
        if (autoplayInFlight) return
        val last = queueEntries.lastOrNull() ?: return
        autoplayInFlight = true
        scope.launch {
            try {
                val next = runCatching { recommendationRepository.continuationAfter(last) }.getOrDefault(emptyList())
                next.forEach { enqueue(it) }
            } finally {
                // Cleared in finally, so a cancelled or failing fetch does not block every later
                // continuation.
                autoplayInFlight = false
            }
        }
    }

    private fun recordRecentlyPlayed(entry: PlayerQueueEntry) {
        // Failures are swallowed, so a history write error never disturbs playback.
        scope.launch { runCatching { recordRecentlyPlayedBlock(entry) } }
    }

    /**
     * Runs once an item may play. It lifts its block, applies any cached server grant for its URI,
     * and records it as the fallback index. Then it counts ad intervals and history only for a
     * changed item, and fetches a continuation when this is the last item without repeat.
     */
    private fun completeAuthorizedTransition(player: Player, mediaId: String) {
        if (blockedMediaId == mediaId) blockedMediaId = null
        player.currentMediaItem?.localConfiguration?.uri?.toString()?.let { uri ->
            mediaUrlResolver.peek(uri)?.let { applyServerGrant(it) }
        }
        lastAuthorizedIndex = player.currentMediaItemIndex
        if (mediaId != lastTrackedMediaId) {
            lastTrackedMediaId = mediaId
            adsManager.state.value.placement { it.betweenTracks }
            // Example with interval 3: counting from 0, the first three new tracks raise the count
            // to 3; the fourth schedules a break, and startAdBreak then resets the count to 0. An
            // interval below 1 is treated as 1.
            if (adsEnabledForSession()) {
                val interval = audioAdsConfig.interval.coerceAtLeast(1)
                if (tracksPlayedSinceAd >= interval && !adBreakScheduled) {
                    adBreakScheduled = true
                    // Posted rather than called, so the ad pauses the track only after this
                    // transition handling and its callers have returned.
                    mainHandler.post { startAdBreak() }
                }
                tracksPlayedSinceAd++
            }
            queueEntries.firstOrNull { it.id == mediaId }?.let { recordRecentlyPlayed(it) }
        }
        // The continuation is fetched as soon as the last item starts, so new items are queued
        // before it ends.
        if (player.repeatMode == Player.REPEAT_MODE_OFF && player.mediaItemCount > 0 &&
            player.currentMediaItemIndex == player.mediaItemCount - 1
        ) {
            autoplayContinuation()
        }
    }

    /**
     * Starts the next ad in rotation; example: with 3 ads and adRotationIndex 4, ad 1 plays. An ad
     * with audio pauses the track, plays on the ad player and takes over the session. An ad
     * without audio only mutes the track, and runAdTicker ends it after a fixed time.
     */
    private fun startAdBreak() {
        adBreakScheduled = false
        // A break posted earlier can arrive after another break began or after ads were turned
        // off, so the checks are repeated here.
        if (activeAd != null || !adsEnabledForSession()) return
        val ads = audioAdsConfig.ads
        val ad = ads[adRotationIndex % ads.size]
        adRotationIndex++
        tracksPlayedSinceAd = 0
        activeAd = ad
        adTriggerIndex = player.currentMediaItemIndex
        adTriggerPositionMs = player.currentPosition.coerceAtLeast(0L)
        adTriggerMediaId = player.currentMediaItem?.mediaId
        adStartedAtMs = SystemClock.elapsedRealtime()
        // Any running fade is stopped first, so it cannot raise the volume that the silent branch
        // sets to 0.
        fader.cancel()
        if (ad.audioUrl.isNotBlank()) {
            player.pause()
            adPlayer.setMediaItem(MediaItem.fromUri(ad.audioUrl))
            adPlayer.prepare()
            adPlayer.play()
            routeSession()
        } else {
            player.volume = 0f
        }
        updateSnapshot()
    }

    /**
     * Called before any playback start so the service runs while audio plays; repeated starts of a
     * running service are allowed.
     */
    private fun ensurePlaybackService() {
        appContext.startService(Intent(appContext, PlaybackService::class.java))
    }

    /**
     * Closes the break. A silent ad's muted track is rewound to where the ad began. A pending user
     * action runs in place of resuming, and the session and volume are handed back to the main
     * player.
     */
    private fun finishAdBreak(resumePlayback: Boolean) {
        val ad = activeAd ?: return
        if (audioAdsConfig.loggingEnabled) {
            Log.d("AudioAds", "Finished ad break: ${ad.id}")
        }
        // Cleared before anything else, so routeSession and handleTrackTransition below see no
        // active ad and target the main player.
        activeAd = null
        adStalledSinceMs = null
        val hasNoAudio = ad.audioUrl.isBlank()
        // During a silent ad the track kept playing muted, so it returns to the trigger position,
        // but only if it is still on the same index.
        if (hasNoAudio && player.currentMediaItemIndex == adTriggerIndex) {
            player.seekTo(adTriggerPositionMs)
        }
        val pending = pendingPlayback
        pendingPlayback = null
        if (pending != null) {
            pending()
        } else if (resumePlayback) {
            // Only an audible ad or the network break paused the track. A silent ad left it
            // playing at zero volume, which fader.resume below brings back.
            if (!hasNoAudio || ad === NETWORK_BREAK_AD) {
                if (player.playbackState == Player.STATE_IDLE && player.mediaItemCount > 0) player.prepare()
                player.playWhenReady = true
            }
            val mediaId = player.currentMediaItem?.mediaId
            // onEvents ignores transitions while an ad is active, so a track that changed during
            // the break is authorized here.
            if (mediaId != null && mediaId != adTriggerMediaId) handleTrackTransition(player)
        }
        if (!hasNoAudio) {
            routeSession()
            // The ad player is stopped and emptied only after the session has been pointed back at
            // the main player.
            adPlayer.stop()
            adPlayer.clearMediaItems()
        } else {
            fader.resume {}
        }
        updateSnapshot()
    }

    /**
     * Decides whether the current item may play. Preauthorized and always-authorized items pass at
     * once. Any other item is gated and sent to authorizeTransition: a playing item keeps running
     * at zero volume, and a paused one stays paused until the access decision arrives.
     */
    private fun handleTrackTransition(player: Player) {
        val mediaId = player.currentMediaItem?.mediaId.orEmpty()
        if (mediaId.isBlank()) return
        // The restored item waits for the first play before it is authorized.
        if (mediaId == restoredHoldMediaId && !player.playWhenReady) return
        // A new transition ends any earlier silent gate; that gate's stale authorization result is
        // then discarded by its request id.
        if (silentGateMediaId != null) {
            silentGateMediaId = null
            fader.cancel()
        }
        // An always-authorized item is checked first, so a one-shot preauthorization for it is not
        // used up. remove() both tests and consumes the one-shot grant.
        if (mediaId in alwaysAuthorizedMediaIds || preauthorizedMediaIds.remove(mediaId)) {
            completeAuthorizedTransition(player, mediaId)
            return
        }
        // If the entry at this index has a different id, the queue is out of sync and the item is
        // left ungated.
        val entry = queueEntries.getOrNull(player.currentMediaItemIndex)?.takeIf { it.id == mediaId } ?: return
        val index = player.currentMediaItemIndex
        val wasPlaying = player.playWhenReady || player.isPlaying
        // Normally 0, so a gated item restarts from its beginning; on the first play of a restored
        // item onEvents supplies the restored position.
        val restoreSeekMs = pendingRestoreSeekMs ?: 0L
        // Each gate gets a fresh id; authorizeTransition drops any result whose id is no longer
        // the latest.
        val authorizationId = ++transitionAuthorizationId
        blockedMediaId = mediaId
        // A playing item stays running but silent, so an allowed item is heard without a restart
        // delay; a paused item is kept paused.
        if (wasPlaying) {
            fader.cancel()
            silentGateMediaId = mediaId
            player.volume = 0f
        } else {
            player.pause()
        }
        authorizeTransition(mediaId, entry, authorizationId, player, wasPlaying, restoreSeekMs, index)
    }

    /**
     * collectLatest copies the ad config and subscriber flag for synchronous reads elsewhere.
     */
    private suspend fun observeAccessState() {
        accessPolicyRepository.state.collectLatest { accessState ->
            audioAdsConfig = accessState.config.audioAds
            isSubscriber = accessState.isSubscriber
        }
    }

    private suspend fun watchMediaUrlResolutions() {
        mediaUrlResolver.resolutions.collect { resolution ->
            // A fresh grant applies only while the player still holds the item it was resolved
            // for; a grant for an item already left behind is ignored.
            val currentUrl = player.currentMediaItem?.localConfiguration?.uri?.toString()
            if (currentUrl == resolution.gatedUrl) applyServerGrant(resolution)
        }
    }

    /**
     * Runs for the life of the controller on the main thread. Every 500 ms it ends overdue ads,
     * refreshes the snapshot (which also enforces the sleep timer and the preview limit) and
     * persists the session.
     */
    private suspend fun runAdTicker() {
        while (true) {
            activeAd?.let { ad ->
                val now = SystemClock.elapsedRealtime()
                // The network break lasts 180000 ms and ends only here; skipAd refuses it.
                if (ad === NETWORK_BREAK_AD) { if (now - adStartedAtMs >= 180_000L) finishAdBreak(resumePlayback = true) }
                else if (ad.audioUrl.isBlank()) {
                    val elapsed = now - adStartedAtMs
                    val skipAfter = audioAdsConfig.skipAfterSeconds.coerceAtLeast(0)
                    // A silent ad lasts five seconds beyond the skip delay; example:
                    // skipAfterSeconds 10 gives 15000 ms, and 0 gives the 8000 ms default.
                    val duration = if (skipAfter > 0) (skipAfter + 5) * 1_000L else 8_000L
                    if (elapsed >= duration) finishAdBreak(resumePlayback = true)
                } else {
                    val status = adPlayer.playbackState
                    // The ended and error checks duplicate adListener as a fallback; finishAdBreak
                    // ignores a second call.
                    if (status == Player.STATE_ENDED) finishAdBreak(resumePlayback = true)
                    else if (adPlayer.playerError != null) finishAdBreak(resumePlayback = true)
                    else if (adPlayer.playWhenReady && adPlayer.playbackState != Player.STATE_READY) {
                        // The stall clock starts at the first tick that sees the ad playing but
                        // not ready. After 15000 ms the ad is skipped, and readiness or a pause
                        // resets the clock.
                        val startedAt = adStalledSinceMs ?: now.also { adStalledSinceMs = it }
                        if (now - startedAt >= 15_000L) {
                            if (audioAdsConfig.loggingEnabled) Log.w("AudioAds", "Ad ${ad.id} stalled, skipping it")
                            finishAdBreak(resumePlayback = true)
                        }
                    } else adStalledSinceMs = null
                }
            }
            updateSnapshot(); persistSession(); delay(500L)
        }
    }

    /**
     * Asks the access policy whether the gated item may play and applies the answer on the main
     * thread. Items in the daily quota use authorizeStream, and every other item uses a plain
     * evaluate for streaming.
     */
    private fun authorizeTransition(
        mediaId: String,
        entry: PlayerQueueEntry,
        requestId: Long,
        player: Player,
        shouldResume: Boolean,
        startPositionMs: Long,
        requestedIndex: Int,
    ) {
        scope.launch {
            val decision = if (mediaId in dailyQuotaMediaIds) accessPolicyRepository.authorizeStream(entry.toAccessSubject())
            else accessPolicyRepository.evaluate(entry.toAccessSubject(), AccessAction.Stream)
            // Drops the decision if a newer gate superseded it or the player has moved to another
            // item while the request was pending.
            if (requestId != transitionAuthorizationId || player.currentMediaItem?.mediaId != mediaId) return@launch

            // Whether this item was still held silently decides between restoring the volume with
            // a fade and leaving it to the current play state.
            val gateApplied = silentGateMediaId == mediaId
            silentGateMediaId = null
            when (decision.resolution) {
                AccessResolution.LoginRequired,
                AccessResolution.SubscriptionRequired,
                -> {
                    // Example: items 0 and 1 were allowed and item 2 is refused, so the player
                    // stops and moves back to item 1. That item is preauthorized first, so its new
                    // transition passes without another request.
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
                    // With no valid earlier item, or when the refused item is that one, the player
                    // stays paused on it and blockedMediaId keeps it from playing.
                    if (safeIndex in queueEntries.indices && safeIndex != requestedIndex) {
                        preauthorizedMediaIds += queueEntries[safeIndex].id
                        player.seekToDefaultPosition(safeIndex)
                    }
                }
                else -> {
                    blockedMediaId = null
                    blockedRequiresLogin = false
                    applyPreviewPolicy(decision.previewLimitMs, decision.message)
                    // A gated item follows the current playWhenReady, so a pause made while
                    // waiting wins; an ungated item resumes only if it was playing when the gate
                    // began.
                    val shouldPlay = if (gateApplied) player.playWhenReady else shouldResume
                    if (gateApplied) {
                        // The gated item played silently during the check, so it is rewound to its
                        // start, or to the restored position, before the fade brings the volume
                        // back.
                        player.seekTo(startPositionMs)
                        if (shouldPlay) fader.resume() else fader.cancel()
                    }
                    // Runs before play so the grant, fallback index and ad counting are in place
                    // when audio starts.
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

    /**
     * Writes the queue only when the list changed, and writes the position only on a meaningful
     * change. Nothing is written before restore completes or during an ad. An empty player clears
     * the saved session once.
     */
    fun persistSession() {
        // Writing before restore completes would replace the saved session with the empty startup
        // state.
        if (!sessionRestored.isCompleted || activeAd != null) return
        val count = player.mediaItemCount
        val positionWrites = sessionStore.positionWrites
        val queueWrites = sessionStore.queueWrites
        // savedQueueRef doubles as the "something is saved" flag, so the clearing writes are sent
        // once, not on every tick.
        if (count == 0) {
            if (savedQueueRef != null) {
                queueWrites.trySend(null)
                positionWrites.trySend(null)
                savedQueueRef = null
                savedPosition = null
            }
            return
        }
        // Never store a queue that does not match the player's items.
        if (queueEntries.size != count) return

        if (queueEntries !== savedQueueRef) {
            // Store at most 300 entries around the current item.
            val center = player.currentMediaItemIndex.coerceAtLeast(0)
            val start = (center - 150)
                .coerceAtMost(queueEntries.size - 300)
                .coerceAtLeast(0)
            val entries = queueEntries
                .drop(start)
                .take(300)
                .map { entry ->
                    SavedQueueEntry(
                        entry.id,
                        entry.title,
                        entry.subtitle,
                        entry.lyrics,
                        entry.artworkUrl,
                        entry.streamUrl,
                        entry.downloadUrl,
                        entry.playbackUrls.auto,
                        entry.playbackUrls.quality320,
                        entry.playbackUrls.quality128,
                        entry.requiresVip,
                        entry.categoryIds,
                        entry.tagIds,
                        entry.artistIds,
                        entry.genreIds,
                        entry.typeSlug,
                        entry.sourcePostId,
                        entry.localPath,
                        // Carry the grants so a resumed session keeps them.
                        alwaysAuthorized = entry.id in alwaysAuthorizedMediaIds,
                        countsTowardDailyQuota = entry.id in dailyQuotaMediaIds,
                    )
                }
            queueWrites.trySend(
                SavedPlaybackQueue(
                    entries = entries,
                    sourceTitle = currentSourceTitle,
                    sourceType = currentSourceType,
                    sourceId = currentSourceId,
                ),
            )
            savedQueueRef = queueEntries
            // A new queue always gets a fresh position write, even if nothing but the queue
            // changed.
            savedPosition = null
        }
        val snapshot = _snapshot.value
        // Everything but the milliseconds is written at once; progress may wait up to 5 s.
        val candidate = SavedPlaybackPosition(
            snapshot.currentIndex,
            snapshot.repeatMode,
            snapshot.progressMs,
            snapshot.durationMs,
            snapshot.currentMediaId,
            snapshot.shuffleEnabled,
        )
        val lastSaved = savedPosition
        // A pause after a save made while playing stores the exact paused position.
        val isPlaying = snapshot.isPlaying
        // Example while playing: last saved 10000 ms, now 14500 ms, so no write; at 15000 ms the
        // 5000 ms threshold triggers one. Any change to item, index, shuffle, repeat or duration
        // writes at once.
        val positionChanged = lastSaved == null ||
            lastSaved.mediaId != candidate.mediaId ||
            lastSaved.index != candidate.index ||
            lastSaved.shuffleEnabled != candidate.shuffleEnabled ||
            lastSaved.repeatMode != candidate.repeatMode ||
            lastSaved.durationMs != candidate.durationMs ||
            abs(lastSaved.positionMs - candidate.positionMs) >= 5000L ||
            (savedWhilePlaying && !isPlaying && lastSaved.positionMs != candidate.positionMs)
        if (positionChanged) {
            positionWrites.trySend(candidate)
            savedPosition = candidate
            savedWhilePlaying = isPlaying
        }
    }

    /**
     * A blank artwork URL becomes a null artwork URI rather than an empty one.
     */
    private fun mediaItem(
        mediaId: String,
        title: String,
        artist: String,
        albumTitle: String?,
        artworkUrl: String,
        uri: Uri,
    ): MediaItem {
        return MediaItem.Builder()
            .setUri(uri)
            .setMediaId(mediaId)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(title)
                    .setArtist(artist)
                    .setAlbumTitle(albumTitle)
                    .setArtworkUri(artworkUrl.takeIf { it.isNotBlank() }?.let(Uri::parse))
                    .build(),
            )
            .build()
    }

    /**
     * Replaces the queue with a collection and starts playing it. A call made during an ad is
     * stored and replayed when the ad ends. Duplicate ids are removed and shuffle puts the chosen
     * track first. The authorization sets are rebuilt from the flags.
     */
    fun playCollection(
        title: String,
        tracks: List<CollectionTrack>,
        startIndex: Int,
        sourceType: String,
        shuffle: Boolean = false,
        previewLimitMs: Long? = null,
        previewMessage: String = "",
        alwaysAuthorized: Boolean = false,
        freeTrackCount: Int = 0,
        detail: CollectionDetail? = null,
        countsTowardDailyQuota: Boolean = false,
    ) {
        // An empty collection changes nothing, not even the current queue.
        if (tracks.isEmpty()) return
        // The arguments are captured in the closure, so the deferred call replays exactly this
        // request after the break.
        if (activeAd != null) {
            pendingPlayback = {
                playCollection(
                    title,
                    tracks,
                    startIndex,
                    sourceType,
                    shuffle,
                    previewLimitMs,
                    previewMessage,
                    alwaysAuthorized,
                    freeTrackCount,
                    detail,
                    countsTowardDailyQuota,
                )
            }
            return
        }
        ensurePlaybackService()
        fader.cancel()
        restoredHoldMediaId = null
        restoredDuration = null
        pendingRestoreSeekMs = null
        applyPreviewPolicy(previewLimitMs, previewMessage)
        currentSourceTitle = title
        currentSourceType = sourceType
        // The start track is picked from the original list and then located in the deduplicated
        // one. Example: [a, b, a, c] with startIndex 2 picks a, which sits at index 0 after
        // distinctBy.
        val uniqueTracks = tracks.distinctBy { it.id }
        val pickedId = tracks[startIndex.coerceIn(0, tracks.lastIndex)].id
        var playIndex = uniqueTracks.indexOfFirst { it.id == pickedId }.coerceAtLeast(0)
        // The picked track leads a shuffled remainder, so the chosen song still plays first; a new
        // seed each time gives a different order per call.
        val playQueue = if (shuffle && uniqueTracks.size > 1) {
            val picked = uniqueTracks[playIndex]
            val rest = uniqueTracks.filterIndexed { index, _ -> index != playIndex }.shuffled(Random(System.nanoTime()))
            listOf(picked) + rest
        } else {
            uniqueTracks
        }
        if (shuffle && uniqueTracks.size > 1) playIndex = 0
        currentSourceId = playQueue.getOrNull(playIndex)?.sourcePostId
        val localPaths = playQueue.map { track ->
            track.localPath?.takeIf { it.isNotBlank() }
                ?: completedDownloads[track.downloadUrl.ifBlank { track.streamUrl }]
        }
        queueEntries = playQueue.mapIndexed { index, track ->
            PlayerQueueEntry(
                id = track.id,
                title = track.title,
                subtitle = track.artistNames,
                lyrics = track.lyrics,
                artworkUrl = track.artworkUrl,
                streamUrl = track.streamUrl,
                downloadUrl = track.downloadUrl,
                playbackUrls = track.playbackUrls,
                requiresVip = track.requiresVip || detail?.requiresVip == true,
                categoryIds = track.categoryIds.ifEmpty { detail?.categoryIds ?: emptyList() },
                tagIds = track.tagIds.ifEmpty { detail?.tagIds ?: emptyList() },
                artistIds = track.artistIds.ifEmpty { detail?.artistIds ?: emptyList() },
                artistCredits = track.artistCredits,
                genreIds = track.genreIds.ifEmpty { detail?.genreIds ?: emptyList() },
                typeSlug = track.typeSlug.ifBlank { detail?.type ?: "" },
                sourcePostId = track.sourcePostId,
                localPath = localPaths[index],
            )
        }
        preauthorizedMediaIds.clear()
        alwaysAuthorizedMediaIds.clear()
        dailyQuotaMediaIds.clear()
        if (alwaysAuthorized) {
            alwaysAuthorizedMediaIds.addAll(queueEntries.map { it.id })
        } else {
            // The free count applies to the first tracks of the caller's list, not of the shuffled
            // queue. A negative count frees none. The starting item gets a one-shot grant, so its
            // first start is not checked.
            alwaysAuthorizedMediaIds.addAll(tracks.take(freeTrackCount.coerceAtLeast(0)).map { it.id })
            queueEntries.getOrNull(playIndex)?.let { preauthorizedMediaIds.add(it.id) }
        }
        if (countsTowardDailyQuota) {
            dailyQuotaMediaIds.addAll(queueEntries.map { it.id })
        }
        lastAuthorizedIndex = C.INDEX_UNSET
        val mediaItems = playQueue.mapIndexed { index, track ->
            val downloadKey = track.downloadUrl.ifBlank { track.streamUrl }
            val playbackUrl = track.playbackUrls.resolve(preferredQualityForCurrentNetwork())
                .ifBlank { track.streamUrl.ifBlank { track.downloadUrl } }
            mediaItem(
                mediaId = track.id,
                title = track.title,
                artist = track.artistNames,
                albumTitle = title,
                artworkUrl = track.artworkUrl,
                uri = mediaUriFor(downloadKey, localPaths[index], playbackUrl),
            )
        }
        // Replacing the items fires a transition, which onEvents sends through
        // handleTrackTransition; that call uses up the start item's one-shot grant.
        player.setMediaItems(mediaItems, playIndex, 0L)
        player.prepare()
        player.playWhenReady = true
        prefetchUpcoming()
    }

    /**
     * Replaces the queue with a single content item and plays it. The item is preauthorized once
     * and counted toward the daily quota. An item without a usable URL leaves current playback
     * untouched.
     */
    fun playContent(
        item: ContentSummary,
        previewLimitMs: Long?,
        previewMessage: String,
    ) {
        if (activeAd != null) {
            pendingPlayback = { playContent(item, previewLimitMs, previewMessage) }
            return
        }
        val playbackUrl = item.playbackUrls.resolve(preferredQualityForCurrentNetwork())
            .ifBlank { if (item.streamUrl.isBlank()) item.downloadUrl else item.streamUrl }
        if (playbackUrl.isBlank()) return
        val downloadKey = item.downloadUrl.ifBlank { item.streamUrl }
        val localPath = completedDownloads[downloadKey]
        ensurePlaybackService()
        fader.cancel()
        restoredHoldMediaId = null
        restoredDuration = null
        pendingRestoreSeekMs = null
        applyPreviewPolicy(previewLimitMs, previewMessage)
        preauthorizedMediaIds.clear()
        preauthorizedMediaIds.add(item.id.toString())
        alwaysAuthorizedMediaIds.clear()
        dailyQuotaMediaIds.clear()
        dailyQuotaMediaIds.add(item.id.toString())
        lastAuthorizedIndex = C.INDEX_UNSET
        currentSourceTitle = item.title
        currentSourceType = item.type
        currentSourceId = item.id
        queueEntries = listOf(
            PlayerQueueEntry(
                id = item.id.toString(),
                title = item.title,
                subtitle = item.subtitle,
                lyrics = item.lyrics,
                artworkUrl = item.imageUrl,
                streamUrl = item.streamUrl,
                downloadUrl = item.downloadUrl,
                playbackUrls = item.playbackUrls,
                requiresVip = item.requiresVip,
                categoryIds = item.categoryIds,
                tagIds = item.tagIds,
                artistIds = item.artistIds,
                artistCredits = item.artistCredits,
                genreIds = item.genreIds,
                typeSlug = item.typeSlug.ifBlank { item.type },
                sourcePostId = item.id,
                localPath = localPath,
            ),
        )
        player.setMediaItems(
            listOf(
                mediaItem(
                    mediaId = item.id.toString(),
                    title = item.title,
                    artist = item.subtitle,
                    albumTitle = null,
                    artworkUrl = item.imageUrl,
                    uri = mediaUriFor(downloadKey, localPath, playbackUrl),
                ),
            ),
        )
        player.prepare()
        player.playWhenReady = true
        updateSnapshot()
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Keep a just-restored position the first time a real play command is
        // accepted. It is one-shot, so ordinary pause/resume remains trivial.
        if (
            activeAd == null &&
            events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) &&
            player.playWhenReady
        ) {
            val restoredId = restoredHoldMediaId
            restoredHoldMediaId = null
            if (restoredId != null && restoredId == player.currentMediaItem?.mediaId) {
                // The restored position is exposed only during this synchronous call, which passes
                // it into authorizeTransition as the place to rewind to; it is cleared again right
                // after.
                pendingRestoreSeekMs = player.currentPosition.coerceAtLeast(0L)
                handleTrackTransition(player)
                pendingRestoreSeekMs = null
                prefetchUpcoming()
            }
        }
        // A blocked item must not play, unless it is the one held silently behind the gate.
        if (activeAd == null) {
            // Stops any way around the gate (media buttons, controllers) from playing a refused or
            // pending item audibly; the silently gated item is the one exception.
            if (blockedMediaId == player.currentMediaItem?.mediaId &&
                blockedMediaId != silentGateMediaId &&
                player.isPlaying
            ) {
                player.pause()
            }
        }
        // When playback starts or moves to an item, the resolver's cached grant for its URI is
        // applied again, so preview limits follow the item actually playing.
        if (
            activeAd == null &&
            player.isPlaying &&
            (
                events.contains(Player.EVENT_IS_PLAYING_CHANGED) ||
                    events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
                )
        ) {
            if (blockedMediaId != player.currentMediaItem?.mediaId) {
                player.currentMediaItem?.localConfiguration?.uri?.toString()?.let { uri ->
                    scope.launch { mediaUrlResolver.peek(uri)?.let { applyServerGrant(it) } }
                }
            }
        }
        // Every transition except a repeat of the same item goes through authorization.
        if (activeAd == null &&
            events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) &&
            lastMediaTransitionReason != Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            handleTrackTransition(player)
        }
        // Last item ended: continue with recommendations.
        if (activeAd == null &&
            events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) &&
            player.playbackState == Player.STATE_ENDED &&
            player.repeatMode == Player.REPEAT_MODE_OFF) {
            autoplayContinuation()
        }
        updateSnapshot()
    }

    /**
     * Media3 calls this before onEvents for the same batch, so onEvents already sees the reason
     * recorded here.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        lastMediaTransitionReason = reason
        prefetchUpcoming()
        // End-of-track sleep stops at the next automatic transition.
        if (sleepTimerEndOfTrack && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            sleepTimerEndOfTrack = false
            player.pause()
            updateSnapshot()
        }
    }

    /**
     * Access denials post a login or subscription notice. Other errors get one recovery pass per
     * item: an item with an offline copy switches to streaming and is downloaded again. Network
     * errors while offline are not reported and instead post a hint about downloads.
     */
    override fun onPlayerError(error: PlaybackException) {
        // Errors of the ad player are handled by its own listener.
        if (activeAd != null) return
        val access = error.mediaAccessDenial()
        if (access != null) {
            // A denial may mean the subscription changed, so its state is reloaded.
            accessPolicyRepository.refreshSubscription()
            if (access.requiresLogin) {
                noticeCenter.post(
                    access.message,
                    tx("player.32a81e", "ورود"),
                    NoticeAction.OpenAuth,
                )
            } else {
                noticeCenter.post(
                    access.message,
                    tx("player.3f0824", "خرید اشتراک"),
                    NoticeAction.OpenSubscription,
                )
            }
            updateSnapshot()
            return
        }
        val currentIndex = player.currentMediaItemIndex
        val entry = queueEntries.getOrNull(currentIndex)
        // One recovery pass per item.
        if (entry == null || entry.id == repairedOfflineMediaId) return
        val downloadKey = entry.downloadUrl.ifBlank { entry.streamUrl }
        // An offline copy counts as present if the entry names one or a completed download exists
        // for its key, whichever actually failed to play.
        val hasOfflineCopy = !entry.localPath.isNullOrBlank() || completedDownloads.containsKey(downloadKey)

        // Network errors while offline are expected and not reported.
        val plausibleNetworkFault = isNetworkErrorCode(error.errorCode) && !connectivity.isOnline.value
        if (!plausibleNetworkFault) {
            errorReporter.report(
                error,
                "PlaybackException: " + error.errorCodeName,
                error.cause?.message ?: error.message.orEmpty(),
                context = mapOf(
                    "source" to "player",
                    "media_id" to entry.id,
                    "media_title" to entry.title,
                    "offline_copy" to hasOfflineCopy.toString(),
                ),
            )
        }
        if (hasOfflineCopy) {
            // Recorded before retrying, so if streaming fails too the early return above ends
            // recovery instead of looping.
            repairedOfflineMediaId = entry.id
            val streamingUrl = entry.playbackUrls.resolve(preferredQualityForCurrentNetwork())
                .ifBlank { if (entry.streamUrl.isBlank()) entry.downloadUrl else entry.streamUrl }
            if (streamingUrl.isNotBlank()) {
                val retryPosition = player.currentPosition.coerceAtLeast(0L)
                val wasPlaying = player.playWhenReady
                // Only the URI is replaced; the media id and metadata stay, so queueEntries and
                // the authorization sets still match the item.
                val retryItem = player.getMediaItemAt(currentIndex).buildUpon()
                    .setUri(streamingUrl.asUri())
                    .build()
                player.replaceMediaItem(currentIndex, retryItem)
                player.prepare()
                // The retry resumes where the error hit and keeps the earlier play or pause
                // intent.
                player.seekTo(currentIndex, retryPosition)
                player.playWhenReady = wasPlaying
            }
            if (downloadKey.isNotBlank()) {
                scope.launch { downloadRepository.redownload(downloadKey) }
            }
            noticeCenter.post(
                tx(
                    "player.f5443f",
                    "فایل دانلود\u200cشده «{title}» روی گوشی نبود؛ در حال پخش آنلاین و دانلود دوباره",
                    "title" to entry.title,
                ),
                tx("player.9135e1", "دانلودها"),
                NoticeAction.OpenDownloads,
            )
            updateSnapshot()
            return
        }
        if (isNetworkErrorCode(error.errorCode) && !connectivity.isOnline.value) {
            noticeCenter.post(
                tx("player.756ad7", "در حالت آفلاین فقط آهنگ\u200cهای دانلودشده قابل پخش هستند."),
                tx("player.9135e1", "دانلودها"),
                NoticeAction.OpenDownloads,
            )
        }
    }

    /**
     * Four IO codes are treated as network faults: unspecified IO, connection failed, connection
     * timeout and bad HTTP status.
     */
    private fun isNetworkErrorCode(errorCode: Int): Boolean = when (errorCode) {
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            -> true
        else -> false
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // A reorder/append changes the upcoming items without a media transition.
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) prefetchUpcoming()
    }

    /**
     * Shuffle changes which items come next, so the lookahead is recomputed.
     */
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = prefetchUpcoming()

    /**
     * An audible ad is paused on its own player; a silent ad has nothing there to pause, so only
     * the main player stops.
     */
    fun pauseAll() {
        activeAd?.takeIf { !it.audioUrl.isNullOrBlank() }?.let { adPlayer.pause() }
        fader.cancel()
        player.pause()
        updateSnapshot()
    }

    /**
     * Collects the URIs of up to five upcoming items in playback order, honouring shuffle, and
     * preloads them in a new job that cancels the previous one.
     */
    fun prefetchUpcoming() {
        // A restored session waits for the first play before warming anything.
        if (restoredHoldMediaId != null && !player.playWhenReady) return
        val timeline = player.currentTimeline
        if (timeline.isEmpty) return
        // Repeat-one is treated as off, so the lookahead still sees the following distinct items
        // instead of the same one.
        val boundaryRepeatMode = if (player.repeatMode == Player.REPEAT_MODE_ALL) {
            Player.REPEAT_MODE_ALL
        } else {
            Player.REPEAT_MODE_OFF
        }
        val lookaheadUris = mutableListOf<String>()
        var windowIndex = player.currentMediaItemIndex
        for (step in 0 until 5) {
            windowIndex = timeline.getNextWindowIndex(
                windowIndex,
                boundaryRepeatMode,
                /* shuffleModeEnabled = */ player.shuffleModeEnabled,
            )
            // Stops at the end of the timeline or when repeat-all wraps back to the current item.
            // Example: 3 items, current 2, repeat all gives items 0 and 1, then the loop reaches 2
            // and stops.
            if (windowIndex == C.INDEX_UNSET || windowIndex == player.currentMediaItemIndex) break
            player.getMediaItemAt(windowIndex).localConfiguration?.uri?.toString()?.let { lookaheadUris += it }
        }
        preloadJob?.cancel()
        if (lookaheadUris.isEmpty()) return
        preloadJob = scope.launch { this.prefetchUpcoming(this@PlayerController, lookaheadUris) }
    }

    /**
     * Returns false only when there is nothing to play after restore. Otherwise it starts playback
     * if it is paused; that first play releases the restore hold in onEvents.
     */
    suspend fun resumeLastSession(): Boolean {
        awaitSessionRestore()
        if (player.mediaItemCount == 0) return false
        if (!_snapshot.value.isPlaying) togglePlayback()
        return true
    }

    /** Points the media session at the ad player while an audible ad plays. */
    internal fun routeSession() {
        val session = mediaSession ?: return
        // Only an ad with audio takes over the session; a silent ad leaves the session on the main
        // player, which is still running muted.
        val target: Player = if (!activeAd?.audioUrl.isNullOrBlank()) adSessionPlayer else player
        if (session.player !== target) {
            session.player = target
        }
    }

    /**
     * Jumps to the start of the item at index; an index outside the queue is ignored.
     */
    fun seekTo(index: Int) {
        // While an ad plays, the jump is applied once the ad ends.
        if (activeAd != null) {
            pendingPlayback = { seekTo(index) }
            return
        }
        if (index in 0 until player.mediaItemCount) {
            // The seek runs inside the fader's skip, so the switch happens under a volume fade.
            fader.skip { player.seekTo(index, 0L) }
        }
    }

    /**
     * Plays every finished download except those in the "myvideos" folder, shuffled from a random
     * start. The queue is marked always authorized, so no access checks run. Returns false when
     * there is nothing to play.
     */
    suspend fun shuffleDownloads(): Boolean {
        val downloads = runCatching { downloadRepository.observeDownloads().first() }.getOrNull().orEmpty()
        val tracks = downloads
            .filter { it.status == "completed" && it.localPath.isNotBlank() && it.folderName != "myvideos" }
            .map { item ->
                CollectionTrack(
                    id = item.trackId.ifBlank { item.remoteUrl },
                    title = item.title,
                    artistNames = item.artistNames,
                    artworkUrl = item.artworkUrl,
                    streamUrl = item.remoteUrl,
                    downloadUrl = item.remoteUrl,
                    sourcePostId = item.sourcePostId,
                    localPath = item.localPath,
                )
            }
        if (tracks.isEmpty()) return false
        playCollection(
            tx("player.9135e1", "دانلودها"),
            tracks,
            Random.nextInt(tracks.size),
            "downloads",
            shuffle = true,
            alwaysAuthorized = true,
        )
        return true
    }

    /**
     * Example: with a 5 s skip delay, a press at 3 s does nothing and a press at 5 s ends the
     * break. A delay of 0 allows skipping at once. The network break cannot be skipped.
     */
    fun skipAd() {
        val ad = activeAd ?: return
        if (ad === NETWORK_BREAK_AD) return
        val skipAfterMs = audioAdsConfig.skipAfterSeconds.coerceAtLeast(0) * 1000L
        if (skipAfterMs <= 0L || adElapsedMs(ad) >= skipAfterMs) {
            finishAdBreak(true)
        }
    }

    /**
     * Ignored during an ad and on the last item; the move runs under the fader's skip.
     */
    fun skipNext() {
        if (activeAd != null) return
        if (!player.hasNextMediaItem()) return
        fader.skip { player.seekToNextMediaItem() }
    }

    /** Goes to the previous item, or restarts the current one when it is the first. */
    fun skipPrevious() {
        // Nothing happens during an ad or with an empty queue.
        if (activeAd != null) return
        if (player.mediaItemCount == 0) return
        fader.skip { PlayerControllerAction(this, 2)() }
    }

    /** Jumps to the queue item at [index] and plays it; during an ad the jump waits for its end. */
    fun playQueueItem(index: Int) {
        if (activeAd != null) {
            pendingPlayback = PlayerControllerIndexAction(this, index, 1)
            return
        }
        if (index !in 0 until player.mediaItemCount) return
        ensurePlaybackService()
        fader.skip(PlayerControllerIndexAction(this, index, 1))
    }

    /** Moves the queue item at [from] to [to], keeping the queue entries in the player's order. */
    fun moveQueueItem(from: Int, to: Int) {
        val count = player.mediaItemCount
        if (from !in 0 until count || to !in 0 until count || from == to) return
        player.moveMediaItem(from, to)
        if (queueEntries.size == count) {
            // Mirrors the player's move semantics; example: moving 0 to 2 in [a, b, c] removes a,
            // leaving [b, c], then inserts it at 2 to give [b, c, a].
            queueEntries = queueEntries.toMutableList().apply { add(to, removeAt(from)) }
        }
        updateSnapshot()
    }

    /** Removes the queue item at [index]; removing the current item moves on to the next one. */
    fun removeQueueItem(index: Int) {
        val count = player.mediaItemCount
        if (index !in 0 until count) return
        player.removeMediaItem(index)
        // The entries are edited only if they were in sync before the player change, keeping both
        // lists index-aligned.
        if (queueEntries.size == count) {
            queueEntries = queueEntries.filterIndexed { position, _ -> position != index }
        }
        updateSnapshot()
    }

    /** Removes every queue item after the current one. */
    fun clearUpcomingQueue() {
        val count = player.mediaItemCount
        val current = player.currentMediaItemIndex
        // Nothing to clear when the current item is the last one or the index is unset;
        // removeMediaItems takes an exclusive end index.
        if (current !in 0 until count - 1) return
        player.removeMediaItems(current + 1, count)
        if (queueEntries.size == count) {
            queueEntries = queueEntries.take(current + 1)
        }
        updateSnapshot()
    }

    /**
     * Seeks within the current item to [positionMs], held inside the preview window when one
     * applies. Ignored during an ad break.
     */
    fun seekTo(positionMs: Long) {
        if (activeAd != null) return
        val limit = previewLimitMs
        val target = if (limit != null) positionMs.coerceAtMost(limit) else positionMs
        fader.cancel()
        player.seekTo(target.coerceAtLeast(0L))
        updateSnapshot()
    }

    /**
     * Stops playback and empties the queue, which also clears the saved session. A running ad
     * break ends without resuming anything.
     */
    fun stop() {
        if (activeAd != null) {
            pendingPlayback = null
            // The pending action is dropped first, so ending the break does not start a deferred
            // play right after the stop.
            finishAdBreak(resumePlayback = false)
        }
        fader.cancel()
        sleepTimerTargetElapsedMs = null
        sleepTimerEndOfTrack = false
        restoredHoldMediaId = null
        restoredDuration = null
        pendingRestoreSeekMs = null
        applyPreviewPolicy(null, "")
        // After this the player has no items, so the next persistSession clears the saved session.
        player.stop()
        player.clearMediaItems()
        queueEntries = emptyList()
        preauthorizedMediaIds.clear()
        alwaysAuthorizedMediaIds.clear()
        dailyQuotaMediaIds.clear()
        lastAuthorizedIndex = C.INDEX_UNSET
        blockedMediaId = null
        currentSourceTitle = ""
        currentSourceType = ""
        currentSourceId = null
        updateSnapshot()
    }

    /** Pauses playback [minutes] from now; updateSnapshot fires the timer. */
    fun setSleepTimer(minutes: Int) {
        // Example: 30 minutes adds 1800000 ms. The updateSnapshot call below enforces the timer at
        // once, so zero or negative minutes pause immediately.
        sleepTimerTargetElapsedMs = SystemClock.elapsedRealtime() + minutes * 60_000L
        sleepTimerEndOfTrack = false
        updateSnapshot()
    }

    /** Pauses at the end of the current item instead of after a set time. */
    fun setSleepTimerEndOfTrack() {
        sleepTimerTargetElapsedMs = null
        sleepTimerEndOfTrack = true
        updateSnapshot()
    }

    fun clearSleepTimer() {
        sleepTimerTargetElapsedMs = null
        sleepTimerEndOfTrack = false
        updateSnapshot()
    }

    /**
     * Warms the resolver cache for [tracks] in the quality for the current network, so starting
     * any of them is a cache hit.
     */
    fun prefetch(tracks: List<CollectionTrack>) {
        // The quality is read once, so every URL in the batch uses the same network choice; tracks
        // without any URL are dropped.
        val quality = preferredQualityForCurrentNetwork()
        val urls = tracks
            .map { track -> track.playbackUrls.resolve(quality).ifBlank { track.streamUrl.ifBlank { track.downloadUrl } } }
            .filter { it.isNotBlank() }
        if (urls.isEmpty()) return
        scope.launch { prefetchUrls(this@PlayerController, urls) }
    }

    /**
     * Uses the first artist of the current entry; returns false when the item has no artist.
     */
    suspend fun toggleArtistFollowCurrent(): Boolean {
        val artistId = queueEntries.getOrNull(player.currentMediaItemIndex)?.artistIds?.firstOrNull()
            ?: return false
        // A second tap while a toggle is in flight reports the current state.
        if (!followToggleMutex.tryLock()) return artistId in followedArtistIds
        try {
            return followArtistLocked(artistId)
        } finally {
            followToggleMutex.unlock()
        }
    }

    /**
     * An empty media id means no current item, so nothing is liked.
     */
    suspend fun toggleLikeCurrent(): Boolean {
        val currentMediaId = player.currentMediaItem?.mediaId.orEmpty()
        // Nothing to like while idle.
        if (currentMediaId.isBlank()) return false
        // A second tap while a toggle is in flight reports the current state.
        if (!likeToggleMutex.tryLock()) return currentMediaId in likedTrackIds
        try {
            return likeCurrentLocked(currentMediaId)
        } finally {
            likeToggleMutex.unlock()
        }
    }

    /**
     * During an audible ad it toggles the ad player, and during a silent ad it does nothing. A
     * silently gated item can only be paused. A blocked item shows the login or subscription
     * notice instead of playing. Otherwise it pauses or resumes with a fade.
     */
    fun togglePlayback() {
        val ad = activeAd
        if (ad != null) {
            if (ad.audioUrl.isNotBlank()) {
                if (adPlayer.playWhenReady) {
                    adPlayer.pause()
                } else {
                    ensurePlaybackService()
                    // The ad player may have been stopped or never prepared, so it is prepared
                    // before play.
                    if (adPlayer.playbackState == Player.STATE_IDLE) adPlayer.prepare()
                    adPlayer.play()
                }
                updateSnapshot()
            }
            return
        }
        val mediaId = player.currentMediaItem?.mediaId
        val gateId = silentGateMediaId
        // Pausing clears playWhenReady, which authorizeTransition reads to decide that the gated
        // item stays paused once allowed.
        if (gateId != null && gateId == mediaId) {
            player.pause()
            updateSnapshot()
            return
        }
        if (blockedMediaId == mediaId) {
            if (blockedRequiresLogin) {
                noticeCenter.post(
                    tx("player.5f826a", "برای ادامه پخش این محتوا ابتدا وارد حساب کاربری شوید."),
                    tx("player.32a81e", "ورود"),
                    NoticeAction.OpenAuth,
                )
                return
            }
            noticeCenter.post(
                tx("player.468a71", "برای ادامه پخش، اشتراک ویژه تهیه کنید."),
                tx("player.3f0824", "خرید اشتراک"),
                NoticeAction.OpenSubscription,
            )
            return
        }
        if (!player.isPlaying) ensurePlaybackService()
        if (player.isPlaying) {
            fader.pause { player.pause() }
        } else {
            // An idle player, such as a restored session or one stopped by an error, must be
            // prepared before play can produce audio.
            if (player.playbackState == Player.STATE_IDLE && player.mediaItemCount > 0) player.prepare()
            fader.resume { player.play() }
        }
        updateSnapshot()
    }

    fun toggleShuffle() {
        if (activeAd != null) return
        player.shuffleModeEnabled = !player.shuffleModeEnabled
        updateSnapshot()
    }

    /**
     * Enforces the sleep deadline and the preview limit, then publishes the snapshot. During a
     * real ad break it publishes the track snapshot with the ad fields and the ad's play state
     * laid over it.
     */
    fun updateSnapshot() {
        val ad = activeAd
        if (ad == null) {
            val sleepTarget = sleepTimerTargetElapsedMs
            // This is checked on every snapshot. The ad ticker started in init refreshes the
            // snapshot every 500 ms, so the timer fires within about half a second of its deadline.
            if (sleepTarget != null && SystemClock.elapsedRealtime() >= sleepTarget) {
                sleepTimerTargetElapsedMs = null
                player.pause()
            }
            val limitMs = previewLimitMs
            // Reaching the preview limit pauses the track and pins it at the limit; the notice
            // appears once per applied policy.
            if (limitMs != null && player.isPlaying && player.currentPosition >= limitMs) {
                player.pause()
                player.seekTo(limitMs)
                if (!previewTriggered) {
                    previewTriggered = true
                    if (previewMessage.isNotBlank()) {
                        noticeCenter.post(previewMessage, "", null)
                    }
                }
            }
        }
        // Remaining time is clamped at 0, so an expired but not yet cleared deadline shows as zero
        // rather than negative.
        val sleepRemainingMs = sleepTimerTargetElapsedMs?.let { (it - SystemClock.elapsedRealtime()).coerceAtLeast(0L) }
        val metadata = player.currentMediaItem?.mediaMetadata
        // Without matching entries, the queue is rebuilt from the player's items.
        val queue = if (queueEntries.size == player.mediaItemCount) {
            queueEntries
        } else {
            List(player.mediaItemCount) { index ->
                val item = player.getMediaItemAt(index)
                val itemMetadata = item.mediaMetadata
                PlayerQueueEntry(
                    id = item.mediaId,
                    title = itemMetadata.title?.toString().orEmpty(),
                    subtitle = itemMetadata.artist?.toString().orEmpty(),
                    artworkUrl = itemMetadata.artworkUri?.toString().orEmpty(),
                )
            }
        }
        val mediaId = player.currentMediaItem?.mediaId.orEmpty()
        val artistId = queue.getOrNull(player.currentMediaItemIndex)?.artistIds?.firstOrNull()
        // The player reports an unknown duration as a non-positive value. Until it knows the real
        // one, the restored item shows its saved duration, and any other item shows 0.
        val durationMs = player.duration.takeIf { it > 0L }
            ?: restoredDuration?.takeIf { it.first == mediaId }?.second
            ?: 0L
        val playerSnapshot = PlayerSnapshot(
            title = metadata?.title?.toString().orEmpty(),
            subtitle = metadata?.artist?.toString().orEmpty(),
            artworkUrl = metadata?.artworkUri?.toString().orEmpty(),
            sourceTitle = currentSourceTitle,
            sourceType = currentSourceType,
            sourceId = currentSourceId,
            currentMediaId = mediaId,
            isLiked = mediaId.isNotBlank() && mediaId in likedTrackIds,
            isPlaying = player.isPlaying,
            currentIndex = player.currentMediaItemIndex.coerceAtLeast(0),
            queueSize = player.mediaItemCount,
            progressMs = player.currentPosition.coerceAtLeast(0L),
            bufferedMs = player.bufferedPosition.coerceAtLeast(0L),
            durationMs = durationMs,
            shuffleEnabled = player.shuffleModeEnabled,
            repeatMode = player.repeatMode,
            queue = queue,
            currentArtistId = artistId,
            isArtistFollowed = artistId != null && artistId in followedArtistIds,
            sleepTimerRemainingMs = sleepRemainingMs,
            sleepTimerEndOfTrack = sleepTimerEndOfTrack,
        )
        // The network break is published as ordinary track state, with no ad fields or skip
        // controls.
        if (ad != null && ad !== NETWORK_BREAK_AD) {
            val hasNoAudio = ad.audioUrl.isBlank()
            val adDurationMs = if (!hasNoAudio) {
                adPlayer.duration.takeIf { it > 0L } ?: 0L
            } else {
                val skipAfterSeconds = audioAdsConfig.skipAfterSeconds.coerceAtLeast(0)
                // Uses the same length formula as runAdTicker, so the progress shown ends when the
                // ticker ends the silent ad.
                if (skipAfterSeconds > 0) (skipAfterSeconds + 5) * 1000L else 8000L
            }
            val adElapsed = adElapsedMs(ad)
            val skipAfterMs = audioAdsConfig.skipAfterSeconds.coerceAtLeast(0) * 1000L
            // A silent ad counts as playing while the muted track keeps running.
            val adPlaying = if (!hasNoAudio) adPlayer.playWhenReady else player.isPlaying
            val canSkip = skipAfterMs <= 0L || adElapsed >= skipAfterMs
            _snapshot.value = PlayerSnapshot(
                playerSnapshot.title,
                playerSnapshot.subtitle,
                playerSnapshot.artworkUrl,
                playerSnapshot.sourceTitle,
                playerSnapshot.sourceType,
                playerSnapshot.sourceId,
                playerSnapshot.currentMediaId,
                playerSnapshot.isLiked,
                adPlaying,
                playerSnapshot.currentIndex,
                playerSnapshot.queueSize,
                playerSnapshot.progressMs,
                playerSnapshot.bufferedMs,
                playerSnapshot.durationMs,
                playerSnapshot.shuffleEnabled,
                playerSnapshot.repeatMode,
                playerSnapshot.queue,
                playerSnapshot.currentArtistId,
                playerSnapshot.isArtistFollowed,
                ad,
                adElapsed,
                adDurationMs,
                canSkip,
                audioAdsConfig.skipAfterSeconds.coerceAtLeast(0),
                playerSnapshot.sleepTimerRemainingMs,
                playerSnapshot.sleepTimerEndOfTrack,
            )
            return
        }
        _snapshot.value = playerSnapshot
    }
}
