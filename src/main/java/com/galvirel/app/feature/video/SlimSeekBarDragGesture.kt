package com.galvirel.app.feature.video

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Horizontal drag on the track scrubs to the finger's position; the scrub ends when the
 * drag ends or is cancelled.
 */
internal suspend fun PointerInputScope.slimSeekBarDragGesture(
    onScrub: (Float) -> Unit,
    onScrubFinished: () -> Unit,
    widthPx: MutableFloatState,
) {
    detectHorizontalDragGestures(
        onDragStart = { offset ->
            if (widthPx.floatValue > 0f) {
                // Seeks at touch-down, so the jump starts where the finger lands rather than after
                // the first move.
                onScrub((offset.x / widthPx.floatValue).coerceIn(0f, 1f))
            }
        },
        onDragEnd = { onScrubFinished() },
        onDragCancel = { onScrubFinished() },
    ) { change, _ ->
        if (widthPx.floatValue > 0f) {
            // Clamping keeps the fraction within 0..1 when the finger slides past either end of
            // the track.
            onScrub((change.position.x / widthPx.floatValue).coerceIn(0f, 1f))
        }
        // Consuming stops parent scroll or gesture handlers from also acting on this drag.
        change.consume()
    }
}
