package com.galvirel.app

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

class `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(
  val singletonCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl`,

) : ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
  /**
   * Points at this same instance.
   */
  val activityRetainedCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  /**
   * DoubleCheck makes one RetainedLifecycleImpl per component instance, and every later get()
   * returns that same object.
   */
  val provideActivityRetainedLifecycleProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider())

  class SwitchingProvider : Provider<Any> {
    override fun `get`(): Any = RetainedLifecycleImpl()
  }
}
