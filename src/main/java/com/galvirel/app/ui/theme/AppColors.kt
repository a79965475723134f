/*
 * Exposes the active palette's colours in two ways: as composable property getters for Kotlin
 * screens, and as static functions on ColorKt that take an explicit Composer. The getters delegate
 * to the lowercase values of the same name, while the ColorKt functions consume
 * LocalMusicSaraExtendedColors from the composer they are given. Both can only be read during
 * composition and return whichever palette is provided there.
 */
package com.galvirel.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color

/** The active palette's colours under the names the screens use. */
val AppBackground: Color
    @Composable get() = appBackground

val AppSurface: Color
    @Composable get() = appSurface

val AppSurfaceAlt: Color
    @Composable get() = appSurfaceAlt

val AppBorder: Color
    @Composable get() = appBorder

val AppText: Color
    @Composable get() = appText

val AppMuted: Color
    @Composable get() = appMuted

val AppPrimary: Color
    @Composable get() = appPrimary

val AppPrimarySoft: Color
    @Composable get() = appPrimarySoft

val AppWarning: Color
    @Composable get() = appWarning

/** Primary text colour of the active palette. */
val appTextPrimary: Color
    /**
     * Reads the same appText as AppText, so both names return one colour.
     */
    @Composable get() = appText

/**
 * The palette colours for compiled composable code, which passes its composer explicitly
 * (`ColorKt.getAppMuted(composer)`); each reads [LocalMusicSaraExtendedColors] from that composer.
 */
@OptIn(InternalComposeApi::class)
object ColorKt {
    /**
     * consume reads the CompositionLocal from the given composer, so callers must pass the
     * composer that is currently composing; it is this call that needs the InternalComposeApi
     * opt-in.
     */
    private fun colors(composer: Composer): MusicSaraExtendedColors =
        composer.consume(LocalMusicSaraExtendedColors)

    @JvmStatic
    fun getAppBackground(composer: Composer): Color = colors(composer).background

    /**
     * The JvmName matches the function's own name, so the JVM name is getAppSurface either way.
     */
    @JvmStatic
    @JvmName("getAppSurface")
    fun getAppSurface(composer: Composer): Color = colors(composer).surface

    @JvmStatic
    fun getAppSurfaceAlt(composer: Composer): Color = colors(composer).surfaceAlt

    @JvmStatic
    fun getAppBorder(composer: Composer): Color = colors(composer).border

    @JvmStatic
    fun getAppText(composer: Composer): Color = colors(composer).text

    @JvmStatic
    @JvmName("getAppMuted")
    fun getAppMuted(composer: Composer): Color = colors(composer).muted

    @JvmStatic
    fun getAppPrimary(composer: Composer): Color = colors(composer).primary

    @JvmStatic
    fun getAppPrimarySoft(composer: Composer): Color = colors(composer).primarySoft

    /**
     * Success has no composable property getter in this file, so this function is the file's only
     * way to read it.
     */
    @JvmStatic
    fun getAppSuccess(composer: Composer): Color = colors(composer).success

    @JvmStatic
    fun getAppWarning(composer: Composer): Color = colors(composer).warning
}
