/*
 * Builds the app's Material 3 theme from an AppearanceConfig. The config is resolved once per
 * config value, and darkTheme picks the light or dark palette from that result. That palette and
 * the danger colour are mapped onto a Material colour scheme. The same palette, the config, the
 * brand logo, haptics and a right-to-left layout direction are then published through composition
 * locals, so everything inside content reads them rather than taking parameters.
 */
package com.galvirel.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

import com.galvirel.app.MainActivityOnCreate2
import com.galvirel.app.core.appearance.CachedLogo
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.ui.haptics.AppHapticFeedback
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.haptics.rememberAppHaptics

/**
 * Read outside MusicSaraTheme, this yields a fresh default AppearanceConfig(). Being static, a
 * changed provided value recomposes the whole provided subtree, not only the readers.
 */
val LocalAppearanceConfig = staticCompositionLocalOf { AppearanceConfig() }

/**
 * Falls back to CachedLogo.EMPTY when no theme has provided a logo.
 */
val LocalBrandLogo = staticCompositionLocalOf { CachedLogo.EMPTY }

@Composable
fun MusicSaraTheme(
    darkTheme: Boolean,
    appearanceConfig: AppearanceConfig,
    brandLogo: CachedLogo,
    content: @Composable () -> Unit,
) {
    // Keyed only on appearanceConfig, so resolution reruns when the config changes but not when
    // darkTheme flips, because both palettes come from the same result.
    val resolved = remember(appearanceConfig) { resolveAppearance(appearanceConfig) }
    val extended = if (darkTheme) resolved.dark else resolved.light
    val danger = resolved.danger

    // Rebuilt only when the chosen palette, danger or darkTheme changes. Roles not passed keep the
    // defaults of darkColorScheme or lightColorScheme.
    val colorScheme = remember(extended, danger, darkTheme) {
        if (darkTheme) {
            // Dark mode puts the palette text colour on primary, while light mode uses white. All
            // surfaceContainer tiers fold onto three palette colours: base, High and Highest use
            // surfaceAlt, Low uses surface, and Lowest uses background.
            darkColorScheme(
                primary = extended.primary,
                onPrimary = extended.text,
                background = extended.background,
                onBackground = extended.text,
                surface = extended.surface,
                onSurface = extended.text,
                surfaceVariant = extended.surfaceAlt,
                onSurfaceVariant = extended.muted,
                error = danger,
                onError = Color.White,
                outline = extended.border,
                outlineVariant = extended.border,
                surfaceContainer = extended.surfaceAlt,
                surfaceContainerHigh = extended.surfaceAlt,
                surfaceContainerHighest = extended.surfaceAlt,
                surfaceContainerLow = extended.surface,
                surfaceContainerLowest = extended.background,
            )
        } else {
            lightColorScheme(
                primary = extended.primary,
                onPrimary = Color.White,
                background = extended.background,
                onBackground = extended.text,
                surface = extended.surface,
                onSurface = extended.text,
                surfaceVariant = extended.surfaceAlt,
                onSurfaceVariant = extended.muted,
                error = danger,
                onError = Color.White,
                outline = extended.border,
                outlineVariant = extended.border,
                surfaceContainer = extended.surfaceAlt,
                surfaceContainerHigh = extended.surfaceAlt,
                surfaceContainerHighest = extended.surfaceAlt,
                surfaceContainerLow = extended.surface,
                surfaceContainerLowest = extended.background,
            )
        }
    }

    // Constructed anew on every recomposition, since it is not wrapped in remember.
    val tokens = MusicSaraTokens()

    val appHaptics = rememberAppHaptics()
    // Wraps the app haptics so code using Compose's LocalHapticFeedback also goes through them. A
    // new wrapper is made only when appHaptics is a different instance.
    val hapticFeedback = remember(appHaptics) { AppHapticFeedback(appHaptics) }

    // Layout direction is forced to Rtl whatever the device locale, so start/end alignment and Row
    // order mirror for all content.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl,
        LocalMusicSaraTokens provides tokens,
        LocalMusicSaraExtendedColors provides extended,
        LocalAppearanceConfig provides appearanceConfig,
        LocalBrandLogo provides brandLogo,
        LocalAppHaptics provides appHaptics,
        LocalHapticFeedback provides hapticFeedback,
    ) {
        // The content is drawn through MainActivityOnCreate2, which gets the scheme installed
        // here.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = MusicSaraTypography,
            content = { MainActivityOnCreate2(colorScheme, content) },
        )
    }
}
