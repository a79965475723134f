package com.galvirel.app.core.notifications

import com.galvirel.app.`DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`
import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base that Hilt generates for the @AndroidEntryPoint messaging service (no annotation
 * processor runs in this build, so it is written by hand): it owns the service component, which the
 * application's generated component builds, and injects the service's fields from it before
 * onCreate runs.
 */
abstract class Hilt_MusicSaraFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManagerHolder {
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
    val component = (generatedComponent() as MusicSaraFirebaseMessagingService_GeneratedInjector) as `DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`
    val service = this as MusicSaraFirebaseMessagingService
    service.authRepository = component.singletonCImpl.defaultAuthRepositoryProvider.get()
    service.preferences = component.singletonCImpl.appPreferencesProvider.get()
  }
}
