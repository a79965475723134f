package com.galvirel.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.appearance.CachedLogo
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.ui.theme.AppThemeViewModel
import com.galvirel.app.ui.theme.MusicSaraApp
import com.galvirel.app.ui.theme.MusicSaraTheme
import java.util.Locale

object BuildConfig {

    /** First part of the API key material. */
    @JvmField
    val API_KEY_A: ByteArray = "API_KEY_A_PLACEHOLDER".toByteArray()

    /** Second part of the API key material. See [API_KEY_A]. */
    @JvmField
    val API_KEY_B: ByteArray = "API_KEY_B_PLACEHOLDER".toByteArray()

    /**
     * Root content of the app: resolves the effective theme mode from the user settings and the
     * appearance config, applies it to the system bars and wraps the UI in [MusicSaraTheme].
     */
    @JvmStatic
    @Composable
    fun MusicSaraAppContent(
        activity: MainActivity,
        model: AppThemeViewModel = hiltViewModel(),
    ) {
        val settings: AppSettings = model.settings.collectAsStateWithLifecycle().value
        val appearance: AppearanceConfig = model.appearance.collectAsStateWithLifecycle().value
        val brandLogo: CachedLogo = model.brandLogo.collectAsStateWithLifecycle().value

        // The user's choice only counts when theme switching is enabled; otherwise the configured mode applies.
        var themeMode = settings.themeMode
        // A null user choice also falls back to the configured mode, so a theme always resolves
        // even before the user picks one.
        if (!appearance.themeSwitchEnabled || themeMode == null) {
            // Locale.ROOT keeps the lowercasing independent of the device locale, so a config
            // value like "LIGHT" matches the same way everywhere.
            themeMode = AppThemeMode.fromValue(appearance.themeMode.trim().lowercase(Locale.ROOT))
        }

        // This when has no else branch, so adding a new AppThemeMode stops compilation until it is
        // mapped here.
        val darkTheme = when (themeMode) {
            AppThemeMode.System -> isSystemInDarkTheme()
            AppThemeMode.Dark -> true
            AppThemeMode.Light -> false
        }

        // SideEffect runs after every successful recomposition, keeping the bar icons in step
        // whenever darkTheme changes.
        SideEffect {
            val window = activity.window
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // Light bar appearance means dark icons, which stay readable on the light theme's
            // background.
            controller.isAppearanceLightStatusBars = !darkTheme
            controller.isAppearanceLightNavigationBars = !darkTheme
        }

        MusicSaraTheme(darkTheme, appearance, brandLogo) {
            MusicSaraApp()
        }
    }
}
