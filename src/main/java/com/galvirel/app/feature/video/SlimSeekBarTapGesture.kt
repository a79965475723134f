/*
 * A tap scrubs to the tapped fraction of the track width and then finishes the scrub.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/** A tap anywhere on the track jumps there. */
internal suspend fun PointerInputScope.slimSeekBarTapGesture(
    onScrub: (Float) -> Unit,
    onScrubFinished: () -> Unit,
    widthPx: MutableFloatState,
) {
    detectTapGestures {
        // A tap at x 150 on a 300 px track gives 0.5. With zero width, only onScrubFinished runs.
        if (widthPx.floatValue > 0f) onScrub((it.x / widthPx.floatValue).coerceIn(0f, 1f))
        onScrubFinished()
    }
}
