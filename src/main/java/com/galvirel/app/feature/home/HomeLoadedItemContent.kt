/*
 * Shows either a small white 20dp progress spinner with a 2dp stroke while a refresh runs, or the
 * label in semibold titleMedium text. As a RowScope extension it can only be called inside a Row.
 */
package com.galvirel.app.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.HomeLoadedItemContent(
    isRefreshing: Boolean,
    label: String
) {
    // The spinner replaces the label outright, so no label text is visible while refreshing.
    if (isRefreshing) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = label,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
