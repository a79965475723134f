package com.galvirel.app.core.widget

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.galvirel.app.SingletonCImpl
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base that Hilt generates for the @AndroidEntryPoint widget provider (no annotation processor
 * runs in this build, so it is written by hand): a broadcast receiver is injected from the
 * application's component each time a broadcast arrives, before it is handled.
 */
abstract class Hilt_NowPlayingWidgetProvider : AppWidgetProvider() {
  private var injected = false

  override fun onReceive(context: Context, intent: Intent) {
    inject(context)
    super.onReceive(context, intent)
  }

  protected fun inject(context: Context) {
    if (injected) return
    injected = true
    // The component must implement the injector type for this cast to succeed.
    val component = ((context.applicationContext as GeneratedComponentManagerHolder).generatedComponent()
      as NowPlayingWidgetProvider_GeneratedInjector) as SingletonCImpl
    (this as NowPlayingWidgetProvider).updater = component.nowPlayingWidgetUpdaterProvider.get()
  }
}
