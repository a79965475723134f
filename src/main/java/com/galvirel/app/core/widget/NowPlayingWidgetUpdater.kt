package com.galvirel.app.core.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.galvirel.app.R
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlaybackService
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.preferences.AppPreferences
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Keeps the Now Playing home-screen widgets in step with the player: title, artist, play/pause,
 * like and shuffle. The player controller is taken from [playerControllerProvider] on first use,
 * so building the updater does not build the player.
 */
class NowPlayingWidgetUpdater(
    private val context: Context,
    private val playerControllerProvider: Provider<PlayerController>,
    private val preferences: AppPreferences,
) {
    /** Main.immediate: the player and its snapshot live on the main thread. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var observeJob: Job? = null

    /** The ids of every placed Now Playing widget; empty when none is on the home screen. */
    fun widgetIds(): IntArray =
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, NowPlayingWidgetProvider::class.java))

    /** Starts following the player; calling it again while it runs does nothing. */
    fun start() {
        if (observeJob?.isActive == true) return
        observeJob = scope.launch {
            playerControllerProvider.get().snapshot
                // Only what the widget shows triggers a redraw, not every progress tick.
                .map { WidgetState(it.title, it.subtitle, it.isPlaying, it.isLiked, it.shuffleEnabled) }
                .distinctUntilChanged()
                .collect { push(it) }
        }
    }

    /** Draws the current state on every widget now, then calls [onDone] once. */
    fun refresh(onDone: () -> Unit) {
        scope.launch {
            try {
                push(playerControllerProvider.get().snapshot.value.toWidgetState())
            } finally {
                onDone()
            }
        }
    }

    private fun push(state: WidgetState) {
        val ids = widgetIds()
        if (ids.isEmpty()) return
        AppWidgetManager.getInstance(context).updateAppWidget(ids, remoteViews(state))
    }

    private fun remoteViews(state: WidgetState): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_now_playing).apply {
            setTextViewText(R.id.widget_title, state.title)
            setTextViewText(R.id.widget_artist, state.artist)
            setTextColor(R.id.widget_artist, NowPlayingWidgetKt.ARTIST_COLOR)
            setImageViewResource(
                R.id.widget_toggle,
                if (state.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
            )
            setImageViewResource(
                R.id.widget_like,
                if (state.isLiked) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off,
            )
            // A dimmed shuffle icon shows that shuffle is off.
            setInt(R.id.widget_shuffle, "setImageAlpha", if (state.shuffleEnabled) 255 else 110)
            // Each button has its own request code, so no two share a pending intent.
            setOnClickPendingIntent(R.id.widget_toggle, PlaybackService.widgetActionIntent(1, context, PlaybackService.ACTION_WIDGET_TOGGLE))
            setOnClickPendingIntent(R.id.widget_next, PlaybackService.widgetActionIntent(2, context, PlaybackService.ACTION_WIDGET_NEXT))
            setOnClickPendingIntent(R.id.widget_previous, PlaybackService.widgetActionIntent(3, context, PlaybackService.ACTION_WIDGET_PREV))
            setOnClickPendingIntent(R.id.widget_like, PlaybackService.widgetActionIntent(4, context, PlaybackService.ACTION_WIDGET_LIKE))
            setOnClickPendingIntent(R.id.widget_shuffle, PlaybackService.widgetActionIntent(5, context, PlaybackService.ACTION_WIDGET_SHUFFLE))
        }

    private fun PlayerSnapshot.toWidgetState() = WidgetState(title, subtitle, isPlaying, isLiked, shuffleEnabled)

    /** What one widget shows. */
    private data class WidgetState(
        val title: String,
        val artist: String,
        val isPlaying: Boolean,
        val isLiked: Boolean,
        val shuffleEnabled: Boolean,
    )
}
