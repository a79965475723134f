package com.galvirel.app.core.model

import kotlinx.serialization.Serializable

/**
 * Server colours and theme settings. Colours are hex strings; blank means the built-in colour.
 */
@Serializable
data class AppearanceConfig(
    val primary: String = "",
    val success: String = "",
    val warning: String = "",
    val danger: String = "",
    val themeMode: String = "",
    val themeSwitchEnabled: Boolean = true,
    val intro: IntroAppearance = IntroAppearance(),
    val dark: PaletteColors = PaletteColors(),
    val light: PaletteColors = PaletteColors(),
)
