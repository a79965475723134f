package com.galvirel.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's own colour roles beside Material's scheme. One instance exists per theme (dark and
 * light), and [LocalMusicSaraExtendedColors] provides the active one.
 */
data class MusicSaraExtendedColors(
    val background: Color,
    val surface: Color,
    val surfaceAlt: Color,
    val border: Color,
    val primary: Color,
    val primarySoft: Color,
    val text: Color,
    val muted: Color,
    val overlay: Color,
    val success: Color,
    val warning: Color,
)

/** Gaps between stacked items; md is the gap between home sections. */
data class MusicSaraSpacing(
    val xs: Dp = 4.dp,
    val sm: Dp = 8.dp,
    val md: Dp = 16.dp,
    val lg: Dp = 24.dp,
)

/** Corner radii of artwork and cards. */
data class MusicSaraRadii(
    val small: Dp = 10.dp,
    val medium: Dp = 14.dp,
    val large: Dp = 18.dp,
)

/** Fixed sizes of recurring elements. */
data class MusicSaraSizes(
    val rowArtwork: Dp = 54.dp,
    val toolbarButton: Dp = 48.dp,
)

/**
 * Colours derived from one artwork: the accent and its stronger tint, two glows, the gradient ends
 * of a container drawn over the artwork's colour, a hairline colour, and text colours that stay
 * readable on that container.
 */
data class ArtworkPalette(
    val accent: Color,
    val accentStrong: Color,
    val topGlow: Color,
    val deepGlow: Color,
    val containerStart: Color,
    val containerEnd: Color,
    val line: Color,
    val textPrimary: Color,
    val textSecondary: Color,
)
