/*
 * Wraps a section of the purchase page in a clickable Surface. Selection changes the fill, the
 * border colour and the border width. The caller's content goes below a header made of an icon and
 * a title.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * A section of the purchase page: [icon] and [title] over [content], in a card that [onClick]
 * selects; the selected card is outlined in the primary colour, as the plan and gateway cards are.
 */
@Composable
fun PurchaseSectionCard(
    title: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Surface with onClick makes the whole card tappable. Selected: soft primary fill and a 1.5dp
    // primary border. Otherwise: surface fill and a 1dp border in the border colour.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = if (selected) appPrimarySoft else appSurface,
        border = BorderStroke(if (selected) 1.5.dp else 1.dp, if (selected) appPrimary else appBorder),
        onClick = onClick,
    ) {
        // 16dp inner padding, with 10dp between the header and each piece of content.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The icon is tinted primary whether or not the card is selected.
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = appPrimary)
                Text(text = title, color = appText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            }
            // The content runs in the Column's scope, so it can use ColumnScope modifiers. It is
            // spaced below the header by the column's 10dp.
            content()
        }
    }
}
