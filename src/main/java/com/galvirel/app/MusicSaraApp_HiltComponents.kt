/*
 * Builders for the activity-retained, activity, view-model and service components. Each builder
 * takes its required values through setters that return the builder. build checks that every value
 * was set and then creates the component from its parent components. A caller must set every value
 * before build, or build throws IllegalStateException naming the missing one. Only the view-model
 * builder passes one of those values, the SavedStateHandle, into the component it creates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions

/*
 * The component builders that Hilt's code generation adds beside the checked-in components
 * (DaggerMusicSaraApp_HiltComponents_SingletonC and its *CImpl classes). No annotation processor runs
 * in this build, so they are written here by hand, in the same shape.
 */

/** The names under which the checked-in component files refer to one another. */
typealias `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl` = SingletonCImpl
/**
 * Star-projected because SwitchingProvider is generic, so the alias names it for any binding type.
 */
typealias `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider` = SwitchingProvider<*>
typealias SwitchingProviderFactory = `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`
typealias ActivityRetainedCImpl = `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityRetainedCImpl`

/** The application context that the singleton component's bindings are built with. */
val ApplicationContextModule.context: android.content.Context
  get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * Child of the singleton component. The holder must be set, but only the singleton component
 * reaches the new retained component.
 */
class ActivityRetainedCBuilder(private val singletonCImpl: SingletonCImpl) : ActivityRetainedComponentBuilder {
  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedCBuilder {
    this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder)
    return this
  }

  override fun build(): ActivityRetainedComponent {
    // For example, calling build without savedStateHandleHolder fails with "SavedStateHandleHolder
    // must be set".
    checkNotNull(savedStateHandleHolder) { "SavedStateHandleHolder must be set" }
    return ActivityRetainedCImpl(singletonCImpl)
  }
}

/**
 * Passes the singleton and retained components to the activity component it builds. The activity
 * must be set but is not passed on.
 */
class ActivityCBuilder(
  private val singletonCImpl: SingletonCImpl,
  private val activityRetainedCImpl: ActivityRetainedCImpl,
) : ActivityComponentBuilder {
  private var activity: android.app.Activity? = null

  override fun activity(activity: android.app.Activity): ActivityCBuilder {
    this.activity = Preconditions.checkNotNull(activity)
    return this
  }

  override fun build(): ActivityComponent {
    checkNotNull(activity) { "android.app.Activity must be set" }
    return `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl)
  }
}

/**
 * Both the handle and the lifecycle must be set, but only the handle reaches the view-model
 * component.
 */
class ViewModelCBuilder(
  private val singletonCImpl: SingletonCImpl,
  private val activityRetainedCImpl: ActivityRetainedCImpl,
) : ViewModelComponentBuilder {
  private var savedStateHandle: SavedStateHandle? = null
  private var viewModelLifecycle: ViewModelLifecycle? = null

  override fun savedStateHandle(handle: SavedStateHandle): ViewModelCBuilder {
    this.savedStateHandle = Preconditions.checkNotNull(handle)
    return this
  }

  override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelCBuilder {
    this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle)
    return this
  }

  override fun build(): ViewModelComponent {
    checkNotNull(savedStateHandle) { "SavedStateHandle must be set" }
    checkNotNull(viewModelLifecycle) { "ViewModelLifecycle must be set" }
    // savedStateHandle is a mutable property, so Kotlin cannot smart-cast it after the check
    // above. The !! does not throw, because that check has already passed.
    return ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle!!)
  }
}

/**
 * Services hang directly off the singleton component, so no retained component is involved.
 */
class ServiceCBuilder(private val singletonCImpl: SingletonCImpl) : ServiceComponentBuilder {
  private var service: android.app.Service? = null

  override fun service(service: android.app.Service): ServiceCBuilder {
    this.service = Preconditions.checkNotNull(service)
    return this
  }

  override fun build(): ServiceComponent {
    checkNotNull(service) { "android.app.Service must be set" }
    return `DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl)
  }
}
