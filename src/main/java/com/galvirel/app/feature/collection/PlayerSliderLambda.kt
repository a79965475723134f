package com.galvirel.app.feature.collection

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.galvirel.app.ui.theme.ArtworkPalette

/**
 * Field names differ from the callee's: left is the current position, top the display duration,
 * right the seek base duration, bottom the seek preview fraction. All are Float, so a swapped
 * argument still compiles.
 */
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
        PlayerSlider(
            currentPositionSeconds = left,
            displayDurationSeconds = top,
            seekBaseDurationSeconds = right,
            seekPreviewFraction = bottom,
            palette = palette,
            onSeek = onSeek,
            onSeekEnd = onSeekEnd,
            composer = p1,
            changed = AnchoredGroupPath.updateChangedFlags(0b1),
        )
    }
}
