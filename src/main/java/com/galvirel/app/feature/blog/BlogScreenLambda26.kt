/*
 * Changes the system bar icon appearance of the window of the Activity hosting view while a
 * DisposableEffect is active, then puts the earlier appearance back when the effect leaves the
 * composition. kind 0 touches only the status bar, and any other kind touches both the status and
 * navigation bars.
 */
package com.galvirel.app.feature.blog

import android.app.Activity
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.WindowInsetsControllerCompat

/** `DisposableEffect` composable lambda. */
class BlogScreenLambda26(
    val view: View,
    val kind: Int,
    val dark: Boolean,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        when (kind) {
            0 -> {
                // Throws ClassCastException when view's context is not itself an Activity.
                val window = (view.context as Activity).window
                val controller = WindowInsetsControllerCompat(window, view)
                // Read before any change, so dispose restores what showed when the effect began
                // rather than the value set below.
                val originalLightSystem = controller.isAppearanceLightStatusBars
                // With dark false the status bar is left as it was, and dispose writes back that
                // same value.
                if (dark) {
                    controller.setAppearanceLightStatusBars(false)
                }
                // The original status-bar appearance is restored on dispose.
                return object : DisposableEffectResult {
                    override fun dispose() {
                        controller.isAppearanceLightStatusBars = originalLightSystem
                    }
                }
            }
            else -> {
                val window = (view.context as Activity).window
                val controller = WindowInsetsControllerCompat(window, view)
                val originalLightSystem = controller.isAppearanceLightStatusBars
                val originalLightNavigation = controller.isAppearanceLightNavigationBars
                // Here the light flag takes dark directly, so dark = true requests
                // light-appearance bars, the reverse of kind 0.
                controller.setAppearanceLightStatusBars(dark)
                controller.setAppearanceLightNavigationBars(dark)
                // Both original bar appearances are restored on dispose.
                return object : DisposableEffectResult {
                    override fun dispose() {
                        controller.isAppearanceLightStatusBars = originalLightSystem
                        controller.isAppearanceLightNavigationBars = originalLightNavigation
                    }
                }
            }
        }
    }
}
