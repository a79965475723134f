/*
 * Captures a PlayerSlider call with its four edge floats, palette and seek callbacks, replaying it
 * through invokeComposable when invoked with a composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer

import com.galvirel.app.ui.theme.ArtworkPalette

class PlayerSliderLambda(
    private val left: Float,
    private val top: Float,
    private val right: Float,
    private val bottom: Float,
    private val palette: ArtworkPalette,
    private val onSeek: (Float) -> Unit,
    private val onSeekEnd: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The four floats go positionally as left, top, right, bottom; because they share a type,
        // swapping any two compiles silently and distorts the slider.
        invokeComposable(p1, @Composable { PlayerSlider(
            left,
            top,
            right,
            bottom,
            palette,
            onSeek,
            onSeekEnd,
        ) })
    }
}
