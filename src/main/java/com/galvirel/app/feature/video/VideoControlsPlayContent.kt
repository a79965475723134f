/*
 * Draws the content of the center play button. It shows a spinner while buffering, otherwise a
 * play or pause icon, and both flags are fixed when the instance is built.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx

internal class VideoControlsPlayContent(
    private val isBuffering: Boolean,
    private val isPlaying: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Buffering takes priority over isPlaying. With both true, the spinner shows and the play
        // state stays hidden until buffering ends.
        if (isBuffering) {
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = Color.White,
                strokeWidth = 3.dp,
            )
        } else {
            // The icon shows the action a tap will take, Pause while playing. At 38dp it fills
            // more of the 66dp button that VideoControlsRow gives it than the 30dp spinner does.
            Icon(
                imageVector = if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = if (isPlaying) tx("video.6836d2", "توقف") else tx("video.7083cf", "پخش"),
                tint = Color.White,
                modifier = Modifier.size(38.dp),
            )
        }
    }
}
