package com.galvirel.app.core.player

import androidx.media3.session.MediaSessionService
import com.galvirel.app.`DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base that Hilt generates for the @AndroidEntryPoint service (no annotation processor runs in
 * this build, so it is written by hand): it owns the service component, which the application's
 * generated component builds, and injects PlaybackService's fields from it before onCreate runs.
 */
abstract class Hilt_PlaybackService : MediaSessionService(), GeneratedComponentManagerHolder {
  private var injected = false

  private val componentManager by lazy { ServiceComponentManager(this) }

  final override fun componentManager(): ServiceComponentManager = componentManager

  final override fun generatedComponent(): Any = componentManager.generatedComponent()

  override fun onCreate() {
    inject()
    super.onCreate()
  }

  protected fun inject() {
    if (injected) return
    injected = true
    // The component must implement the injector type for this cast to succeed.
    val component = (generatedComponent() as PlaybackService_GeneratedInjector) as `DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`
    (this as PlaybackService).playerController = component.singletonCImpl.providePlayerControllerProvider.get()
  }
}
