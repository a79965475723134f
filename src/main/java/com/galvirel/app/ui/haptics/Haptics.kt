package com.galvirel.app.ui.haptics

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView

/**
 * CompositionLocal providing [AppHaptics] to composables.
 */
val LocalAppHaptics =
    staticCompositionLocalOf<AppHaptics> {
        // Reading this local with no provider throws during composition instead of silently doing
        // nothing.
        error("No AppHaptics provided. Wrap the tree in CompositionLocalProvider(LocalAppHaptics provides …)")
    }

/**
 * Build (and remember) an [AppHaptics] for the current view.
 *
 * Resolves the vibrator service, remembered per [view], and wraps it in an
 * [AppHaptics] instance. A vibrator that can't be resolved is passed as `null`.
 */
@Composable
fun rememberAppHaptics(): AppHaptics {
    val view = LocalView.current
    // Keyed on the view, so the vibrator lookup reruns only when the view changes.
    return remember(view) {
        val ctx = view.context
        val vibrator =
            runCatching {
                // VibratorManager exists from API 31; older versions use the deprecated
                // VIBRATOR_SERVICE, and any failure yields null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                        ?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }
            }.getOrNull()
        AppHaptics(view, vibrator)
    }
}
