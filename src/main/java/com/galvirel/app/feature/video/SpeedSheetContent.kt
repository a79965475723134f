/*
 * Shows the SPEED_OPTIONS speeds as sheet rows under a title, marks the one nearest current, and
 * passes a tapped speed to onSelect.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import kotlin.math.abs

@androidx.compose.runtime.Composable
internal fun ColumnScope.SpeedSheetContent(
    current: Float,
    onSelect: (Float) -> Unit,
) {
    SheetTitle(tx("video.bc60b2", "سرعت پخش"))
    // Matching uses a 0.01 tolerance, so a current of 1.004 marks a 1.0 option.
    SPEED_OPTIONS.forEach { s ->
        SheetRow(speedLabel(s), selected = abs(s - current) < 0.01f, onClick = { onSelect(s) })
    }
    Spacer(Modifier.height(16.dp))
}
