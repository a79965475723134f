/*
 * Bundles the dark and light color sets with the danger color and the intro gradient's start and
 * end colors.
 */
package com.galvirel.app.ui.theme

import androidx.compose.ui.graphics.Color

data class ResolvedAppearance(
    val dark: MusicSaraExtendedColors,
    val light: MusicSaraExtendedColors,
    val danger: Color,
    val introBackgroundStart: Color,
    val introBackgroundEnd: Color
)
