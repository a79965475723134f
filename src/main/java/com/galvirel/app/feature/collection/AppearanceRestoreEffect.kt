/*
 * Puts the status-bar and navigation-bar light-appearance flags back to earlier values when a
 * Compose disposable effect is disposed.
 */
package com.galvirel.app.feature.collection

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

private class AppearanceRestoreEffect(
    private val controller: WindowInsetsControllerCompat,
    private val wasLightStatusBars: Boolean,
    private val wasLightNavigationBars: Boolean
) : DisposableEffectResult {
    /**
     * Both flags are written together, so a change made to either flag while the effect was active
     * is overwritten.
     */
    override fun dispose() {
        controller.apply {
            isAppearanceLightStatusBars = wasLightStatusBars
            isAppearanceLightNavigationBars = wasLightNavigationBars
        }
    }
}
