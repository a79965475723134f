/*
 * Draws the seek slider of the player with elapsed and total time labels under it. The slider only
 * records dragged values in the shared sliderValue state, and playerController.seekTo is called
 * once, when the drag is committed.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.theme.ArtworkPalette
import kotlin.math.roundToLong

class PlayerProgressRow(
    private val progressFraction: Float,
    private val bufferedFraction: Float,
    private val effectivePosition: Float,
    private val durationMs: Long,
    private val palette: ArtworkPalette,
    private val sliderValue: MutableFloatState,
    private val playerController: PlayerController,
    private val snapshot: MutableState<PlayerSnapshot>
) : ComposableSlot() {
    // Seek slider followed by the elapsed and total time labels.
    @Composable override fun Content() {
        // durationMs sets the slider's range. With a duration of 0, both bounds are 0, so the
        // displayed position is pinned at 0.
        val maxPosition = durationMs.toFloat()
        // The position is clamped into the slider range. For example, 181500 with a 180000
        // duration is displayed as 180000.
        val displayedPosition = effectivePosition.coerceIn(0f, maxPosition)
        
        // Intermediate values go only into sliderValue. The commit rounds the last stored value to
        // whole milliseconds, so 61234.6 seeks to 61235.
        PlayerSlider(
            progress = progressFraction,
            buffered = bufferedFraction,
            value = displayedPosition,
            max = maxPosition,
            palette = palette,
            onValueChange = { sliderValue.floatValue = it },
            onValueCommit = { playerController.seekTo(sliderValue.floatValue.roundToLong()) }
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The elapsed label uses the unclamped effectivePosition, and the total label reads
            // snapshot.value.durationMs rather than the durationMs parameter.
            Text(
                text = effectivePosition.roundToLong().formatMillis(),
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                text = snapshot.value.durationMs.formatMillis(),
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
