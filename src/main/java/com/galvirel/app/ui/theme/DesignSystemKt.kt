/*
 * Holds shared design tokens and the color math behind artwork-driven palettes.
 * paletteFromBaseColor clamps a base color's HSV values to get an accent. It then derives the
 * glow, container and line colors by blending that accent with white, black and the current dark
 * palette. It also chooses the text colors from the luminance of a darkened mix. animated() runs
 * each palette color through a 420 ms tween, so switching palettes fades instead of jumping.
 * contrastRatio and readableContentColor choose white or near-black content for a given
 * background.
 */
package com.galvirel.app.ui.theme

import android.graphics.Color as AndroidColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Keep screen gutters in one place.
 */
val ScreenHorizontalPadding: Dp = 16.dp

/**
 * Because this is static, providing a new value recomposes the whole subtree. The default uses
 * MusicSaraTokens with all of its default groups.
 */
val LocalMusicSaraTokens = staticCompositionLocalOf { MusicSaraTokens() }

val ReadableDarkContent = Color(0xFF101217)

/**
 * The nine animateColorAsState calls are tied to their call order, so it must stay fixed between
 * compositions. While an animation runs, the returned palette holds in-between colors.
 */
@Composable
fun ArtworkPalette.animated(): ArtworkPalette {
    val animationSpec = tween<Color>(durationMillis = 420)
    return ArtworkPalette(
        accent = animateColorAsState(accent, animationSpec, label = "palette-accent").value,
        accentStrong = animateColorAsState(accentStrong, animationSpec, label = "palette-accent-strong").value,
        topGlow = animateColorAsState(topGlow, animationSpec, label = "palette-top-glow").value,
        deepGlow = animateColorAsState(deepGlow, animationSpec, label = "palette-deep-glow").value,
        containerStart = animateColorAsState(containerStart, animationSpec, label = "palette-container-start").value,
        containerEnd = animateColorAsState(containerEnd, animationSpec, label = "palette-container-end").value,
        line = animateColorAsState(line, animationSpec, label = "palette-line").value,
        textPrimary = animateColorAsState(textPrimary, animationSpec, label = "palette-text-primary").value,
        textSecondary = animateColorAsState(textSecondary, animationSpec, label = "palette-text-secondary").value
    )
}

/**
 * Interpolates each channel linearly and clamps the amount first. For example, black to white at
 * 0.25 gives a grey with channels of 0.25, and an amount of 1.5 gives exactly the end color.
 */
internal fun blend(start: Color, end: Color, amount: Float): Color {
    val safeAmount = amount.coerceIn(0f, 1f)
    return Color(
        red = start.red + ((end.red - start.red) * safeAmount),
        green = start.green + ((end.green - start.green) * safeAmount),
        blue = start.blue + ((end.blue - start.blue) * safeAmount),
        alpha = start.alpha + ((end.alpha - start.alpha) * safeAmount),
        colorSpace = ColorSpaces.Srgb
    )
}

/**
 * Uses the WCAG-style formula (L1 + 0.05) / (L2 + 0.05), so argument order doesn't matter and the
 * result runs from 1 to 21. White against black gives 1.05 / 0.05 = 21.
 */
internal fun contrastRatio(first: Color, second: Color): Float {
    val firstLuminance = first.luminance()
    val secondLuminance = second.luminance()
    val lighter = maxOf(firstLuminance, secondLuminance)
    val darker = minOf(firstLuminance, secondLuminance)
    return (lighter + 0.05f) / (darker + 0.05f)
}

val appTokens: MusicSaraTokens
    @Composable get() = LocalMusicSaraTokens.current

internal fun paletteFromBaseColor(baseColor: Color): ArtworkPalette {
    val hsv = FloatArray(3)
    AndroidColor.colorToHSV(baseColor.toArgb(), hsv)
    // Near-grey colors stay desaturated; others get a minimum saturation and a brighter value range.
    hsv[1] = if (hsv[1] < 0.12f) hsv[1].coerceAtMost(0.05f) else hsv[1].coerceAtLeast(0.34f)
    // This test reads the saturation that was already clamped. A grey input with saturation 0.10
    // and value 0.95 becomes saturation 0.05 and value 0.88.
    hsv[2] = if (hsv[1] <= 0.05f) hsv[2].coerceIn(0.14f, 0.88f) else hsv[2].coerceIn(0.48f, 0.92f)
    val accent = Color(AndroidColor.HSVToColor(hsv))
    val accentStrong = blend(accent, Color.White, 0.14f)
    val mutedAccent = blend(accent, AppPalettes.current.dark.background, 0.72f)
    // The check uses the accent after it has been mixed 72% toward the dark background, not the
    // accent itself. A luminance above 0.54 switches to dark text.
    val lightBackground = mutedAccent.luminance() > 0.54f
    val textPrimary = if (lightBackground) ReadableDarkContent else Color.White
    // The secondary text uses the same color as the primary text with partial alpha (0xBF for dark
    // text, 0xD9 for white).
    val textSecondary = if (lightBackground) Color(0xBF101217) else Color(0xD9FFFFFF)
    return ArtworkPalette(
        accent = accent,
        accentStrong = accentStrong,
        topGlow = blend(accent, Color.White, 0.16f).copy(alpha = 0.34f),
        deepGlow = blend(accent, Color.Black, 0.58f).copy(alpha = 0.92f),
        containerStart = blend(accent, AppPalettes.current.dark.surfaceAlt, 0.30f),
        containerEnd = blend(accent, AppPalettes.current.dark.background, 0.76f),
        line = blend(accent, Color.White, 0.18f).copy(alpha = 0.42f),
        textPrimary = textPrimary,
        textSecondary = textSecondary
    )
}

internal fun readableContentColor(background: Color): Color {
    val white = Color.White
    val dark = ReadableDarkContent
    val whiteContrast = contrastRatio(background, white)
    // White is used whenever it reaches 3:1. Otherwise dark is chosen only if it contrasts
    // strictly better. On a white background, white scores 1, so dark wins.
    return if (whiteContrast >= 3f || contrastRatio(background, dark) <= whiteContrast) white else dark
}
