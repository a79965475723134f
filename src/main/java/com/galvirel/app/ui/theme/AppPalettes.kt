package com.galvirel.app.ui.theme

import androidx.compose.ui.graphics.Color
import com.galvirel.app.core.model.AppearanceConfig

/**
 * The palettes in force. They start from the built-in colours and follow the server's appearance
 * config once [resolveAppearance] has run, so code outside the composition (artwork palettes, the
 * fallback of [LocalMusicSaraExtendedColors]) sees the same colours as the theme.
 */
object AppPalettes {
    val default = ResolvedAppearance(
        dark = DarkExtendedColors,
        light = LightExtendedColors,
        danger = DefaultBrandDanger,
        introBackgroundStart = DefaultIntroBackgroundStart,
        introBackgroundEnd = DefaultIntroBackgroundEnd,
    )

    @Volatile
    var current: ResolvedAppearance = default
        internal set
}

/**
 * Lays the server's colours over the built-in palettes. A blank or unparsable value keeps the
 * built-in colour. The configured primary replaces the brand primary in both themes, and
 * primarySoft follows it (alpha 0.20 in dark, 0.12 in light). The result also becomes
 * [AppPalettes.current].
 */
fun resolveAppearance(config: AppearanceConfig): ResolvedAppearance {
    val primary = parseHexColor(config.primary) ?: DefaultBrandPrimary
    val success = parseHexColor(config.success) ?: DefaultBrandSuccess
    val warning = parseHexColor(config.warning) ?: DefaultBrandWarning
    val danger = parseHexColor(config.danger) ?: DefaultBrandDanger
    val dark = DarkExtendedColors.copy(
        background = parseHexColor(config.dark.background) ?: DarkExtendedColors.background,
        surface = parseHexColor(config.dark.surface) ?: DarkExtendedColors.surface,
        surfaceAlt = parseHexColor(config.dark.surfaceAlt) ?: DarkExtendedColors.surfaceAlt,
        border = parseHexColor(config.dark.border) ?: DarkExtendedColors.border,
        text = parseHexColor(config.dark.text) ?: DarkExtendedColors.text,
        muted = parseHexColor(config.dark.muted) ?: DarkExtendedColors.muted,
        primary = primary,
        primarySoft = primary.copy(alpha = 0.20f),
        success = success,
        warning = warning,
    )
    val light = LightExtendedColors.copy(
        background = parseHexColor(config.light.background) ?: LightExtendedColors.background,
        surface = parseHexColor(config.light.surface) ?: LightExtendedColors.surface,
        surfaceAlt = parseHexColor(config.light.surfaceAlt) ?: LightExtendedColors.surfaceAlt,
        border = parseHexColor(config.light.border) ?: LightExtendedColors.border,
        text = parseHexColor(config.light.text) ?: LightExtendedColors.text,
        muted = parseHexColor(config.light.muted) ?: LightExtendedColors.muted,
        primary = primary,
        primarySoft = primary.copy(alpha = 0.12f),
        success = success,
        warning = warning,
    )
    val resolved = ResolvedAppearance(
        dark = dark,
        light = light,
        danger = danger,
        introBackgroundStart = parseHexColor(config.intro.backgroundStart) ?: DefaultIntroBackgroundStart,
        introBackgroundEnd = parseHexColor(config.intro.backgroundEnd) ?: DefaultIntroBackgroundEnd,
    )
    AppPalettes.current = resolved
    return resolved
}

/** "#RRGGBB" or "#AARRGGBB" (the # is optional); null for anything else. */
internal fun parseHexColor(value: String?): Color? {
    val hex = value?.trim()?.removePrefix("#") ?: return null
    if (hex.length != 6 && hex.length != 8) return null
    val argb = hex.toLongOrNull(16) ?: return null
    return Color(if (hex.length == 6) argb or 0xFF000000L else argb)
}
