/*
 * Builds the app's color sets and exposes them to composables. The brand primary and intro
 * gradient colors come from AppConfig, while success, warning and danger are fixed values. The
 * brand primary feeds both the dark and the light extended color sets. Composables read the
 * current set through LocalMusicSaraExtendedColors with the composable getters below. The
 * brandPrimary and brandDanger getters read AppPalettes.current directly, so they also work
 * outside composition.
 */
package com.galvirel.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

import com.galvirel.app.core.config.AppConfig

/**
 * The config value is turned into a ULong and passed straight to Color, so it is used as Compose's
 * raw packed color value.
 */
val DefaultBrandPrimary = Color(AppConfig.colorPrimary.toULong())
val DefaultBrandSuccess = Color(0xFF22C55E)
val DefaultBrandWarning = Color(0xFFF59E0B)
val DefaultBrandDanger = Color(0xFFEF4444)
val DefaultIntroBackgroundStart = Color(AppConfig.introBackgroundColorStart.toULong())
val DefaultIntroBackgroundEnd = Color(AppConfig.introBackgroundColorEnd.toULong())

/**
 * Both sets share primary, success and warning, and differ in surface and text colors and in
 * primarySoft's alpha (0.20 here, 0.12 in the light set).
 */
val DarkExtendedColors = MusicSaraExtendedColors(
    background = Color(0xFF101114),
    surface = Color(0xFF121317),
    surfaceAlt = Color(0xFF17191E),
    border = Color(0xFF20242B),
    primary = DefaultBrandPrimary,
    primarySoft = DefaultBrandPrimary.copy(alpha = 0.20f),
    text = Color(0xFFF8F8FB),
    muted = Color(0xFF9CA3AF),
    overlay = Color(0x1FFFFFFF),
    success = DefaultBrandSuccess,
    warning = DefaultBrandWarning
)

val LightExtendedColors = MusicSaraExtendedColors(
    background = Color(0xFFF6F7FB),
    surface = Color(0xFFFFFFFF),
    surfaceAlt = Color(0xFFFFFFFF),
    border = Color(0xFFF0F2F7),
    primary = DefaultBrandPrimary,
    primarySoft = DefaultBrandPrimary.copy(alpha = 0.12f),
    text = Color(0xFF171923),
    muted = Color(0xFF667085),
    overlay = Color(0x1A111827),
    success = DefaultBrandSuccess,
    warning = DefaultBrandWarning
)

/**
 * With no provider above the caller, this falls back to AppPalettes.current.dark. Because it is
 * not static, a new provided value recomposes only the code that reads it.
 */
val LocalMusicSaraExtendedColors = compositionLocalOf { AppPalettes.current.dark }

/**
 * These getters read the composition local, so they can only be called during composition and
 * follow whichever set is provided.
 */
val appBackground: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.background

val appSurface: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.surface

val appSurfaceAlt: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.surfaceAlt

val appBorder: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.border

val appText: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.text

val appMuted: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.muted

val appPrimary: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.primary

val appPrimarySoft: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.primarySoft

val appSuccess: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.success

val appWarning: Color
    @Composable get() = LocalMusicSaraExtendedColors.current.warning

/**
 * This does not read the composition local, so it ignores any provided light set and always
 * returns the dark palette's primary.
 */
val brandPrimary: Color
    get() = AppPalettes.current.dark.primary

val brandDanger: Color
    get() = AppPalettes.current.danger
