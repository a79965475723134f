/*
 * Keeps state that outlives a single activity instance: one lazily created retained lifecycle per
 * component, plus activity component builders that link each new activity component to this
 * component and to the singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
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
    ActivityRetainedComponent,
    GeneratedComponent {
  val activityRetainedCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  /**
   * DoubleCheck creates the lifecycle on the first get and returns that same instance afterwards,
   * so every caller sees one lifecycle per retained component.
   */
  val provideActivityRetainedLifecycleProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider())

  override fun activityComponentBuilder(): ActivityCBuilder = ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

  /**
   * The cast holds because the provider only ever yields RetainedLifecycleImpl.
   */
  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle

  class SwitchingProvider : Provider<Any> {
    /**
     * Creates a new instance on each call; the DoubleCheck wrapper makes it run once.
     */
    override fun `get`(): Any = RetainedLifecycleImpl()
  }
}
