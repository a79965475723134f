package com.galvirel.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base that Hilt generates for the @AndroidEntryPoint activity (no annotation processor runs in
 * this build, so it is written by hand): it owns the activity component, and `Hilt_MainActivity$1`
 * injects MainActivity's fields from it once the context is available.
 */
abstract class Hilt_MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {
  /** Set by `Hilt_MainActivity$1` on the first injection. */
  @JvmField
  var injected = false

  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  private val componentManager by lazy { ActivityComponentManager(this) }

  init {
    addOnContextAvailableListener(`Hilt_MainActivity$1`(this as MainActivity))
  }

  final override fun componentManager(): ActivityComponentManager = componentManager

  final override fun generatedComponent(): Any = componentManager.generatedComponent()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedStateHandleHolder = componentManager.savedStateHandleHolder.also { holder ->
      if (holder.isInvalid) holder.setExtras(defaultViewModelCreationExtras)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    savedStateHandleHolder?.clear()
  }

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
