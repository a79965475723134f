/*
 * Sets up app-wide services when the process starts. It installs a crash handler that wraps the
 * previous default handler, reads the saved session, starts widget updates when home-screen
 * widgets exist, and publishes four dynamic launcher shortcuts. It also gives WorkManager a Hilt
 * worker factory and gives Coil one shared image loader. The injected fields are set during
 * super.onCreate(), so onCreate uses them only after that call.
 */
package com.galvirel.app

import android.app.Application
import android.content.Intent
import androidx.hilt.work.HiltWorkerFactory
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.galvirel.app.core.ads.AdsManager
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.errors.ErrorReporterHandler
import com.galvirel.app.core.network.ConnectivityMonitor
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.AppTextStore
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.widget.NowPlayingWidgetUpdater
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import okio.Path.Companion.toOkioPath

@HiltAndroidApp
class MusicSaraApp : Hilt_MusicSaraApp(), Configuration.Provider, ImageLoaderFactory {
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var widgetUpdater: NowPlayingWidgetUpdater
    @Inject lateinit var adsManager: AdsManager
    @Inject lateinit var connectivityMonitor: ConnectivityMonitor
    @Inject lateinit var appTextStore: AppTextStore
    @Inject lateinit var errorReporter: ErrorReporter

    override fun onCreate() {
        super.onCreate()
        // The current default handler is read before it is replaced and passed into
        // ErrorReporterHandler, so the earlier handler stays reachable from the new one.
        Thread.setDefaultUncaughtExceptionHandler(
            ErrorReporterHandler(errorReporter, Thread.getDefaultUncaughtExceptionHandler()),
        )
        appPreferences.peekSession()
        // If widgetIds() returns an empty list, no widget is placed and the updater is never
        // started for this process.
        if (widgetUpdater.widgetIds().isNotEmpty()) {
            widgetUpdater.start()
        }
        // Any exception from building or publishing shortcuts is caught here and dropped because
        // the result is unused, so a shortcut failure cannot stop startup.
        runCatching {
            val resumeLabel = tx("system.fc5f05", "ادامه پخش")
            val longResumeLabel = tx("system.25cec8", "ادامه آخرین پخش")
            // The third argument is the rank. Resume, shuffle, search and downloads get ranks 0
            // through 3, which sets their launcher order.
            val resume = shortcut(
                this,
                "resume_playback",
                0,
                resumeLabel,
                longResumeLabel,
                R.drawable.ic_shortcut_resume,
                Intent(this, MainActivity::class.java).setAction("com.galvirel.app.shortcut.RESUME_PLAYBACK"),
            )
            val shuffleLabel = tx("system.f3b2b2", "پخش تصادفی")
            val longShuffleLabel = tx("system.23a754", "پخش تصادفی دانلودها")
            val shuffle = shortcut(
                this,
                "shuffle_downloads",
                1,
                shuffleLabel,
                longShuffleLabel,
                R.drawable.ic_shortcut_shuffle,
                Intent(this, MainActivity::class.java).setAction("com.galvirel.app.shortcut.SHUFFLE_DOWNLOADS"),
            )
            val shortcuts = listOf(
                resume,
                shuffle,
                shortcut(this, "search", 2, tx("system.0da0a4", "جستجو"), tx("system.8fb7ef", "جستجوی آهنگ و هنرمند"), R.drawable.ic_shortcut_search, deepLinkIntent(this, "search")),
                shortcut(this, "downloads", 3, tx("system.9135e1", "دانلودها"), tx("system.9135e1", "دانلودها"), R.drawable.ic_shortcut_downloads, deepLinkIntent(this, "downloads")),
            )
            // Only republish when ids or long labels differ from what is installed.
            val current = ShortcutManagerCompat.getDynamicShortcuts(this).associate { it.id to it.longLabel?.toString() }
            val next = shortcuts.associate { it.id to it.longLabel?.toString() }
            // Only ids and long labels are compared. A changed icon, intent or short label alone
            // does not republish. With the same four ids and long labels already installed, the
            // set call is skipped.
            if (current != next) ShortcutManagerCompat.setDynamicShortcuts(this, shortcuts)
        }
    }

    /**
     * The Hilt factory lets workers receive injected dependencies when WorkManager asks for this
     * configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    /**
     * Server cache headers are ignored, so artwork is cached anyway. The memory cache is capped at
     * 20% of Coil's memory budget. The disk cache lives under cacheDir/artwork with 256 * 1024 *
     * 1024 = 268,435,456 bytes. Crossfade lasts 100 ms.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .respectCacheHeaders(false)
        .memoryCache { MemoryCache.Builder(this).maxSizePercent(0.2).build() }
        .diskCache { DiskCache.Builder().directory(cacheDir.resolve("artwork").toOkioPath()).maxSizeBytes(256L * 1024 * 1024).build() }
        .crossfade(100)
        .build()
}
