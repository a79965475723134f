/*
 * Lays out a full-width row on the app background holding a back control and a title; callers
 * supply the text and the back action, and the function keeps no state of its own.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.HeaderBackButton

import com.galvirel.app.ui.theme.AppBackground

// Top bar of the transactions screen: back button followed by the bold title.
@Composable
internal fun TransactionsHeaderContent(title : String, onBack : () -> Unit) {
    // spacedBy(8.dp) puts 8 dp between the button and the text inside 12 dp side padding and 10 dp
    // top and bottom padding, and CenterVertically lines up their centres when their heights
    // differ.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(AppBackground, RectangleShape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderBackButton(onBack)
        // weight(1f) gives the title all the width left after the button is measured, so a long
        // title wraps inside that space instead of pushing the button out of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
