/*
 * Defines the app's typography: one font family built from four weights of bundled font resources,
 * and a Material 3 Typography whose every style is made by appTextStyle. All text roles therefore
 * share that family and differ only in weight, size and line height.
 */
package com.galvirel.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.galvirel.app.R

/**
 * Each Font pairs one resource with the FontWeight it serves, so a style asking for Medium or Bold
 * gets that dedicated file.
 */
val AppFontFamily = FontFamily(
    Font(R.font.iranyekanx_regular, FontWeight.Normal),
    Font(R.font.iranyekanx_medium, FontWeight.Medium),
    Font(R.font.iranyekanx_demibold, FontWeight.SemiBold),
    Font(R.font.iranyekanx_bold, FontWeight.Bold),
)

/**
 * Sizes fall from 30sp for displayLarge to 9.5sp for labelSmall. Line height runs from about 1.27
 * times size (displayLarge, 38/30) to about 1.62 (bodyLarge, 21/13).
 */
val MusicSaraTypography = Typography(
    displayLarge = appTextStyle(FontWeight.Bold, 30f, 38f),
    displayMedium = appTextStyle(FontWeight.Bold, 26f, 34f),
    displaySmall = appTextStyle(FontWeight.SemiBold, 23f, 30f),

    headlineLarge = appTextStyle(FontWeight.Bold, 24f, 32f),
    headlineMedium = appTextStyle(FontWeight.SemiBold, 20f, 27f),
    headlineSmall = appTextStyle(FontWeight.SemiBold, 18f, 25f),

    titleLarge = appTextStyle(FontWeight.SemiBold, 16f, 23f),
    titleMedium = appTextStyle(FontWeight.Medium, 14f, 20f),
    titleSmall = appTextStyle(FontWeight.Medium, 13f, 18f),

    bodyLarge = appTextStyle(FontWeight.Normal, 13f, 21f),
    bodyMedium = appTextStyle(FontWeight.Normal, 12f, 19f),
    bodySmall = appTextStyle(FontWeight.Normal, 11f, 17f),

    labelLarge = appTextStyle(FontWeight.Medium, 11f, 16f),
    labelMedium = appTextStyle(FontWeight.Medium, 10.5f, 15f),
    labelSmall = appTextStyle(FontWeight.Medium, 9.5f, 13f),
)

/**
 * Both numbers become sp units, so they follow the user's font scale. Colour and other fields stay
 * unspecified, so Text takes its colour from the surrounding content colour.
 */
fun appTextStyle(
    weight: FontWeight,
    sizeSp: Float,
    lineHeightSp: Float,
): TextStyle = TextStyle(
    fontFamily = AppFontFamily,
    fontWeight = weight,
    fontSize = sizeSp.sp,
    lineHeight = lineHeightSp.sp,
)
