package com.galvirel.app.ui.theme

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import coil.transition.Transition
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Process-lived accent cache so revisiting an artwork paints the tint on
 *  frame one instead of re-deriving it from the bitmap every time. */
val accentColorCache = LruCache<String, Int>(64)

/**
 * Picks an accent from Palette swatches by prominence × vividness.
 *
 * Every swatch is weighed by how much of the image it covers and how
 * vivid it is, so the color that actually dominates the artwork wins
 * rather than a small but bright accent.
 */
private fun dominantAccentFromBitmap(bitmap: Bitmap): Color? {
    if (bitmap.width <= 0 || bitmap.height <= 0) {
        return null
    }
    val palette = Palette.Builder(bitmap)
        .maximumColorCount(24)
        .generate()
    val swatches = palette.swatches
    if (swatches.isEmpty()) {
        return null
    }
    // The floor of 1 avoids dividing by zero in the share checks and scores.
    val totalPopulation = swatches.sumOf { it.population }.coerceAtLeast(1)
    // Score swatches covering at least ~6% of the image so a large vivid region
    // (e.g. an orange cover) isn't thrown out just because it also contains a
    // white text swatch; tiny accents are only considered if nothing larger exists.
    val shortlist = swatches.filter { it.population.toFloat() / totalPopulation >= 0.06f }
        .ifEmpty { swatches }
    return shortlist.maxByOrNull { swatchScore(it, totalPopulation) }
        ?.let { Color(it.rgb) }
}

/**
 * chroma spans 0.4 to 1.3, so grey still scores. The midtone factor spans 0.65 at pure black or
 * white to 1 at lightness 0.5. Example: 30% coverage, saturation 1, lightness 0.5 gives 0.3 × 1.3
 * × 1 = 0.39.
 */
private fun swatchScore(swatch: Palette.Swatch, totalPopulation: Int): Float {
    val hsl = swatch.hsl
    val saturation = hsl[1]
    val lightness = hsl[2]
    val prominence = swatch.population.toFloat() / totalPopulation
    val chroma = (saturation * 0.9f) + 0.4f
    val midtone = (1f - (abs(lightness - 0.5f) * 1.4f).coerceIn(0f, 1f))
    return prominence * chroma * (0.5f + midtone * 0.5f)
}

@Composable
fun rememberArtworkPalette(artworkUrl: String, holdUntilMillis: Long = 0L): State<ArtworkPalette> {
    val context = LocalContext.current
    // Record when this composable first appears on screen so the tint reveal
    // can wait until `holdUntilMillis` have passed. A cache hit returns the
    // resolved tint immediately; a miss falls through to the Palette path and
    // still pays the full hold before flipping the UI.
    val firstComposedAt = remember { SystemClock.uptimeMillis() }

    // Accent cached for this artwork. On revisit the palette is re-derived
    // from it in the same composition — no frame at the neutral palette
    // before the artwork's tint arrives.
    val cachedAccent = remember(artworkUrl) {
        accentColorCache[artworkUrl]?.let(::Color)
    }
    val fallback = remember(artworkUrl, cachedAccent) {
        cachedAccent?.let { paletteFromBaseColor(it) }
            ?: run {
                // Neutral palette used until the artwork's accent is known.
                val base = Color(0xFF3A3E46)
                ArtworkPalette(
                    base,
                    blend(base, Color.White, 0.14f),
                    blend(base, Color.White, 0.1f).copy(alpha = 0.22f),
                    blend(base, Color.Black, 0.58f).copy(alpha = 0.92f),
                    blend(base, AppPalettes.current.dark.surfaceAlt, 0.3f),
                    blend(base, AppPalettes.current.dark.background, 0.76f),
                    blend(base, Color.White, 0.18f).copy(alpha = 0.42f),
                    Color.White,
                    Color(0xD9FFFFFF),
                )
            }
    }

    // Keys restart the producer when the URL or cached accent changes, and the reset to fallback
    // drops a previous artwork's tint.
    return produceState(fallback, artworkUrl, cachedAccent) {
        value = fallback
        // A blank URL or a cached accent needs no load, so the fallback stays final.
        if (artworkUrl.isBlank() || cachedAccent != null) return@produceState
        val resolvedAccent = withContext(Dispatchers.IO) {
            runCatching {
                val request = ImageRequest.Builder(context)
                    .data(artworkUrl)
                    .allowHardware(false)
                    // No crossfade, so the result drawable is final.
                    .transitionFactory(Transition.Factory.NONE)
                    .size(120, 120)
                    .scale(Scale.FILL)
                    .build()
                val result = Coil.imageLoader(context).execute(request)
                // A failed or non-success load yields null, and runCatching turns throws into
                // null, so the neutral fallback stays.
                val drawable = (result as? SuccessResult)?.drawable ?: return@runCatching null
                dominantAccentFromBitmap(drawable.toBitmap())
            }.getOrNull()
        } ?: return@produceState
        // cachedAccent is remembered per URL, so this write changes nothing this time and only
        // serves later compositions.
        accentColorCache.put(artworkUrl, resolvedAccent.toArgb())

        // First-ever extraction for this URL: hold the new tint until
        // `holdUntilMillis` total has passed since first composition.
        val elapsed = SystemClock.uptimeMillis() - firstComposedAt
        // Only the remainder of the hold is waited. Example: hold 600 ms, elapsed 250 ms gives a
        // 350 ms delay, and no delay once the hold has passed.
        if (elapsed < holdUntilMillis) {
            delay(holdUntilMillis - elapsed)
        }
        value = paletteFromBaseColor(resolvedAccent)
    }
}
