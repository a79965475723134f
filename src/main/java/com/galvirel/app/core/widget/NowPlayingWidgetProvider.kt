package com.galvirel.app.core.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Home-screen widget entry point. Every update or resize refreshes through the
 * process-scoped [NowPlayingWidgetUpdater], keeping the broadcast alive via
 * goAsync until the refresh is done.
 */
@AndroidEntryPoint
class NowPlayingWidgetProvider : Hilt_NowPlayingWidgetProvider() {

    @Inject
    lateinit var updater: NowPlayingWidgetUpdater

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Start the updater before refresh so a cold process has it running.
        updater.start()
        // goAsync keeps the broadcast alive after onUpdate returns. finish must run exactly once
        // from the refresh callback.
        val pending = goAsync()
        updater.refresh { pending.finish() }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        updater.start()
        val pending = goAsync()
        updater.refresh { pending.finish() }
    }
}
