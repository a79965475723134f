package com.galvirel.app.core.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.OptIn
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.galvirel.app.MainActivity
import com.galvirel.app.R
import com.galvirel.app.core.text.tx
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

/**
 * Background playback service. Exposes the shared player held by [PlayerController]
 * through a [MediaSession] to the system media notification, the lock screen and
 * the home-screen widgets.
 */
@UnstableApi
@AndroidEntryPoint
class PlaybackService : Hilt_PlaybackService() {

    @Inject
    lateinit var playerController: PlayerController

    /** The one session this service owns; also handed to [PlayerController]. */
    private var mediaSession: MediaSession? = null

    /**
     * SupervisorJob keeps one failed widget or like coroutine from cancelling the like-state
     * collector. Main.immediate keeps session and player calls on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        super.onCreate()
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            // Brings an existing MainActivity to the front instead of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on every pending intent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            100,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(this)
                .setChannelId(PLAYBACK_CHANNEL_ID)
                .setChannelName(R.string.playback_notification_channel_name)
                .build()
                .apply { setSmallIcon(R.drawable.ic_stat_music_note) },
        )
        // Tapping the media notification opens the app.
        mediaSession = MediaSession.Builder(this, playerController.player)
            .setCallback(PlaybackSessionCallback(playerController, serviceScope))
            .setSessionActivity(pendingIntent)
            .setBitmapLoader(DataSourceBitmapLoader(this))
            .build()
            .also { session ->
                addSession(session)
                // The controller gets the session only after it is registered, then reroutes to
                // it.
                playerController.mediaSession = session
                playerController.routeSession()
            }
        // This must run after the session exists, since updateMediaButtons returns early while it
        // is null.
        updateMediaButtons()

        // Keep the notification's like button in sync with the current like state.
        serviceScope.launch {
            // Only like-state changes rebuild the buttons; other snapshot updates are skipped.
            playerController.snapshot
                .distinctUntilChangedBy { it.isLiked }
                .collect { updateMediaButtons() }
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        // The controller is detached and rerouted before release, so it never holds a released
        // session.
        playerController.mediaSession = null
        playerController.routeSession()
        mediaSession?.release()
        mediaSession = null
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * Handles the widget button intents built by [widgetActionIntent]. When the media
     * notification does not yet hold the service in the foreground, a temporary
     * foreground notification is posted first.
     */
    @OptIn(UnstableApi::class)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY restarts deliver a null intent, which matches no widget action and goes
        // straight to super.
        if (intent?.action in WIDGET_ACTIONS) {
            val action = intent?.action ?: error("Required value was null.")
            // A service started through getForegroundService must call startForeground promptly.
            // When the media notification already holds the foreground, no temporary notification
            // is posted.
            val canStartForeground =
                !isPlaybackOngoing() &&
                    runCatching {
                        val mgr = NotificationManagerCompat.from(this)
                        val soundUri = Settings.System.DEFAULT_NOTIFICATION_URI
                        val audioAttrs = Notification.AUDIO_ATTRIBUTES_DEFAULT
                        val channel = NotificationChannel(
                            PLAYBACK_CHANNEL_ID,
                            getString(R.string.playback_notification_channel_name),
                            NotificationManager.IMPORTANCE_LOW, // low = no sound, no heads-up
                        ).apply {
                            description = null
                            group = null
                            setShowBadge(true)
                            setSound(soundUri, audioAttrs)
                            enableLights(false)
                            lightColor = 0
                            vibrationPattern = null
                            enableVibration(false)
                        }
                        // If the channel already exists, the platform keeps its existing
                        // importance, sound and vibration settings.
                        mgr.createNotificationChannel(channel)
                        val builder = NotificationCompat.Builder(this, PLAYBACK_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_music_note)
                            .setContentTitle(
                                playerController.snapshot.value.title
                                    .ifBlank { getString(R.string.app_name) },
                            )
                            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                            .setSilent(true)
                            .setOngoing(true)
                        // The media-playback type constant exists only from Android 10; 0 passes
                        // no type on older versions.
                        val fgsType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        } else {
                            0
                        }
                        ServiceCompat.startForeground(this, WIDGET_NOTIFICATION_ID, builder.build(), fgsType)
                    }.isSuccess

            serviceScope.launch {
                handleWidgetAction(action, canStartForeground)
            }
        }
        // MediaSessionService still sees every start intent, including media button intents.
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    /**
     * Swiping the app from recents pauses every session's player, stops the service
     * and persists the session without a saved position.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        for (i in 0 until sessions.size) {
            sessions[i].player.playWhenReady = false
        }
        stopSelf()
        // The position is cleared before persisting, so the saved session has none.
        playerController.savedPosition = null
        playerController.persistSession()
        super.onTaskRemoved(rootIntent)
    }

    internal fun updateMediaButtons() {
        val session = mediaSession ?: return
        val liked = playerController.snapshot.value.isLiked
        // The like toggle is the only custom button shown in the media notification.
        val preferences = listOf(buildLikeButton(liked = liked))
        session.setMediaButtonPreferences(preferences)
    }

    /**
     * Runs a widget action once the saved session has been restored. If a temporary
     * foreground notification was posted, waits up to 30 × 100 ms for playback to take
     * over the foreground, then removes that notification.
     */
    private suspend fun handleWidgetAction(action: String, canStartForeground: Boolean) {
        playerController.awaitSessionRestore()
        when (action) {
            ACTION_WIDGET_TOGGLE -> playerController.togglePlayback()
            ACTION_WIDGET_NEXT -> playerController.skipNext()
            ACTION_WIDGET_PREV -> playerController.skipPrevious()
            ACTION_WIDGET_LIKE -> playerController.toggleLikeCurrent()
            ACTION_WIDGET_SHUFFLE -> playerController.toggleShuffle()
        }
        // No temporary notification was posted, so there is nothing to remove.
        if (!canStartForeground) return
        var attempts = 0
        // The loop stops once playback holds the foreground, or when playback is not requested
        // (for example after a pause). It waits at most 30 × 100 ms = 3 s.
        while (
            attempts < 30 &&
            !isPlaybackOngoing() &&
            playerController.player.playWhenReady
        ) {
            delay(100)
            attempts++
        }
        if (!isPlaybackOngoing()) {
            // DETACH drops the foreground state but leaves the widget notification posted; the
            // cancel below removes it.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
        }
        // The widget notification is also cancelled when playback took over, because the media
        // notification is shown instead.
        NotificationManagerCompat.from(this).cancel(WIDGET_NOTIFICATION_ID)
    }

    /** Session callback that handles the notification's like button. */
    private class PlaybackSessionCallback(
        private val playerController: PlayerController,
        private val scope: CoroutineScope,
    ) : MediaSession.Callback {

        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
        ): MediaSession.ConnectionResult {
            // Without this, the session rejects the like button's command from controllers.
            val sessionCommands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                .add(SessionCommand(LIKE_COMMAND, Bundle.EMPTY))
                .build()
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(sessionCommands)
                .build()
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle,
        ): ListenableFuture<SessionResult> {
            if (customCommand.customAction == LIKE_COMMAND) {
                scope.launch {
                    toggleLikeCustomCommand(playerController, session)
                }
                // Success is reported at once; the toggle itself completes later on the service
                // scope.
                return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
            }
            return super.onCustomCommand(session, controller, customCommand, args)
        }
    }

    companion object {
        const val ACTION_WIDGET_TOGGLE  = "com.galvirel.app.action.WIDGET_TOGGLE"
        const val ACTION_WIDGET_NEXT    = "com.galvirel.app.action.WIDGET_NEXT"
        const val ACTION_WIDGET_PREV    = "com.galvirel.app.action.WIDGET_PREVIOUS"
        const val ACTION_WIDGET_LIKE    = "com.galvirel.app.action.WIDGET_LIKE"
        const val ACTION_WIDGET_SHUFFLE = "com.galvirel.app.action.WIDGET_SHUFFLE"

        private const val PLAYBACK_CHANNEL_ID = "musicsara_playback"
        private const val WIDGET_NOTIFICATION_ID = 1002

        val WIDGET_ACTIONS = setOf(
            ACTION_WIDGET_TOGGLE, ACTION_WIDGET_NEXT,
            ACTION_WIDGET_PREV,   ACTION_WIDGET_LIKE, ACTION_WIDGET_SHUFFLE,
        )

        /** Custom session command sent by the notification's like button. */
        const val LIKE_COMMAND = "com.galvirel.app.action.TOGGLE_LIKE"

        /** Builds the like/unlike button shown in the media notification. */
        @OptIn(UnstableApi::class)
        fun buildLikeButton(liked: Boolean): CommandButton {
            val extras = Bundle().apply {
                // An index of -1 keeps the like button out of the compact notification view.
                putInt("androidx.media3.session.command.COMPACT_VIEW_INDEX", -1)
            }
            return CommandButton.Builder(
                if (liked) {
                    CommandButton.ICON_HEART_FILLED
                } else {
                    CommandButton.ICON_HEART_UNFILLED
                },
            )
                .setSessionCommand(
                    SessionCommand(LIKE_COMMAND, Bundle.EMPTY),
                )
                .setDisplayName(
                    if (liked) {
                        tx("player.88a1f3", "حذف از علاقه\u200cمندی\u200cها")
                    } else {
                        tx("player.ff3114", "پسندیدن")
                    },
                )
                .setExtras(extras)
                .build()
        }

        /** Pending intent that starts this service with the given widget action. */
        fun widgetActionIntent(requestCode: Int, context: Context, action: String): PendingIntent {
            // The action makes each intent distinct, so different widget buttons never share one
            // pending intent.
            val intent = Intent(context, PlaybackService::class.java).setAction(action)
            // On Android 8 and later this starts the service expecting a prompt startForeground
            // call, which onStartCommand provides.
            return PendingIntent.getForegroundService(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }
    }
}
