/*
 * Lists the stream options as sheet rows under a title, marks the row at selectedIndex, and passes
 * a tapped row's position to onSelect.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.core.text.tx

@androidx.compose.runtime.Composable
internal fun ColumnScope.QualitySheetContent(
    streams: List<VideoStreamOption>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    SheetTitle(tx("video.cddd1e", "کیفیت پخش"))
    // An index outside the list marks no row.
    streams.forEachIndexed { i, s ->
        SheetRow(s.label, selected = i == selectedIndex, onClick = { onSelect(i) })
    }
    Spacer(Modifier.height(16.dp))
}
