/*
 * Turns a progress fraction, the thumb width and the measured track width into a whole-pixel x
 * offset that is clamped to the track.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

// Horizontal offset that centres the thumb on the progress, kept inside the track.
public class VideoPlayerScreenKtExternalSyntheticLambda19(public val fraction: Float, public val thumbWidth: Float, public val progressWidthPx: MutableFloatState) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        // The width is read from the state on every call, not when the object is built, so each
        // call uses the current track width.
        val thumbCenter = progressWidthPx.floatValue.times(fraction)
        // maxOf keeps the range non-empty, because coerceIn throws when its maximum is below its
        // minimum. A track narrower than the thumb pins the thumb at 0.
        val maxTravel = maxOf(0f, progressWidthPx.floatValue - thumbWidth)
        // Example with width 300 and thumb 20: fraction 0.5 gives 150 - 10 = 140, fraction 1.0
        // gives 290 clamped to 280, and fraction 0 gives -10 clamped to 0.
        val targetPx = (thumbCenter - thumbWidth / 2f).coerceIn(0f, maxTravel).roundToInt()
        return IntOffset(targetPx, 0)
    }
}
