/*
 * Installs a vertical drag detector on the video surface when the player is unlocked. A drag that
 * starts on the left half adjusts brightness, and one that starts on the right half adjusts
 * volume. Each drag step is forwarded with that choice to verticalDrag.
 */
package com.galvirel.app.feature.video

import android.app.Activity
import android.media.AudioManager

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.handleVideoGestures(
    locked: MutableState<Boolean>,
    activity: Activity,
    audioManager: AudioManager,
    maxVolume: Int,
    brightness: MutableFloatState,
    gestureHud: MutableState<String?>,
    volume: MutableFloatState
) {
    // Locking is read once, when this block runs; if it is locked, no detector is installed.
    if (!locked.value) {
        // Set when a drag starts; selects what the following vertical drag adjusts.
        var adjustingBrightness = true
        // With a width of 1080, a drag starting at x=400 (below 540) adjusts brightness.
        detectVerticalDragGestures(
            onDragStart = { offset ->
                adjustingBrightness = offset.x < size.width / 2f
            },
            onVerticalDrag = { change, dragAmount ->
                verticalDrag(
                    change,
                    dragAmount,
                    adjustingBrightness,
                    activity,
                    audioManager,
                    maxVolume,
                    brightness,
                    gestureHud,
                    volume
                )
            }
        )
    }
}
