/*
 * Builds the app-wide dependency component from the application context and fills the
 * application's injected fields from it. onCreate injects before calling Application.onCreate, and
 * a flag stops later calls from injecting again. Injection reads the component's providers
 * directly, so the file-level suppressions let it reach members outside their normal visibility
 * and cast them without checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app

import android.app.Application
import dagger.hilt.android.internal.modules.ApplicationContextModule
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker
import com.galvirel.app.core.ads.AdsManager
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.network.ConnectivityMonitor
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.AppTextStore
import com.galvirel.app.core.widget.NowPlayingWidgetUpdater
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Provider

/**
 * The base that Hilt generates for the @HiltAndroidApp application (no annotation processor runs in
 * this build, so it is written by hand): it owns the singleton component and injects the
 * application's fields from it before onCreate runs.
 */
abstract class Hilt_MusicSaraApp : Application(), GeneratedComponentManagerHolder {
  /**
   * Set on the first injection; once it is true, hiltInternalInject returns at once.
   */
  private var injected = false

  private val componentManager = ApplicationComponentManager {
    // The component is built from this application, which becomes the context its bindings
    // receive.
    DaggerMusicSaraApp_HiltComponents_SingletonC.builder()
      .applicationContextModule(ApplicationContextModule(this@Hilt_MusicSaraApp))
      .build()
  }

  final override fun componentManager(): ApplicationComponentManager = componentManager

  final override fun generatedComponent(): Any = componentManager.generatedComponent()

  override fun onCreate() {
    hiltInternalInject()
    super.onCreate()
  }

  protected fun hiltInternalInject() {
    if (injected) return
    injected = true
    // generatedComponent returns Any, so it is cast through the injector interface to the concrete
    // component to reach its provider fields.
    val component = (generatedComponent() as MusicSaraApp_GeneratedInjector) as SingletonCImpl
    val app = this as MusicSaraApp
    // HiltWorkerFactory builds each @HiltWorker through its assisted factory, keyed by class name.
    app.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
      mapOf(
        "com.galvirel.app.core.downloader.AudioDownloadWorker" to
          component.audioDownloadWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>,
      ),
    )
    // Each provider's get() supplies the instance for the matching field, and these fields are set
    // only after the worker factory is in place.
    app.appPreferences = component.appPreferencesProvider.get() as AppPreferences
    app.widgetUpdater = component.nowPlayingWidgetUpdaterProvider.get() as NowPlayingWidgetUpdater
    app.adsManager = component.adsManagerProvider.get() as AdsManager
    app.connectivityMonitor = component.connectivityMonitorProvider.get() as ConnectivityMonitor
    app.appTextStore = component.appTextStoreProvider.get() as AppTextStore
    app.errorReporter = component.errorReporterProvider.get() as ErrorReporter
  }
}
