/*
 * Lays out the player's transport controls in a centered row: rewind, play/pause and forward. Each
 * tap goes straight to one of the three callbacks given at construction. The row keeps no state of
 * its own, and it passes the buffering and playing flags to VideoControlsPlayContent for the
 * center button.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The icon shown only matches playback if the caller rebuilds this with the current isPlaying and
 * isBuffering values.
 */
internal class VideoControlsRow(
    private val onRewind: () -> Unit,
    private val onTogglePlay: () -> Unit,
    private val onForward: () -> Unit,
    private val isBuffering: Boolean,
    private val isPlaying: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The children have fixed widths that add up to 52+24+66+24+52 = 218dp. Arrangement.Center
        // splits any extra row width evenly on both sides.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button stays enabled during buffering, so onRewind can still fire then.
            IconButton(
                onClick = onRewind,
                modifier = Modifier.size(52.dp),
            ) {
                Icon(Icons.Rounded.Replay10, contentDescription = null, tint = Color.White)
            }

            Spacer(modifier = Modifier.width(24.dp))

            // A white container at 16% alpha gives the center button a translucent fill over the
            // video.
            FilledIconButton(
                onClick = onTogglePlay,
                modifier = Modifier.size(66.dp),
                colors =
                    IconButtonDefaults.filledIconButtonColors(
                        containerColor = Color.White.copy(alpha = 0.16f),
                    ),
            ) {
                // A new instance is built on each recomposition and called at once with (), so it
                // always reflects the flags from this pass.
                VideoControlsPlayContent(
                    isBuffering = isBuffering,
                    isPlaying = isPlaying,
                )()
            }

            Spacer(modifier = Modifier.width(24.dp))

            IconButton(
                onClick = onForward,
                modifier = Modifier.size(52.dp),
            ) {
                Icon(Icons.Rounded.Forward10, contentDescription = null, tint = Color.White)
            }
        }
    }
}
