/*
 * Supplies the row content for a sheet action button, choosing the text weight, colour and an
 * optional leading icon from classId and the action's style. Because it runs in RowScope, the icon
 * and label sit side by side within the button.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WorkspacePremium
import com.galvirel.app.ui.theme.getAppMuted

// Content of a sheet action button: classId 0 is the filled button, any other value the outlined one.
class GlobalBottomSheetAlertKtSheetActionButton2(
    @JvmField val action: SheetActionItem,
    @JvmField val classId: Int,
) {

    @Composable
    operator fun RowScope.invoke() {
        when (classId) {
            0 -> {
                // The filled variant shows only the label, in SemiBold, which is heavier than the
                // Medium weight used by the outlined variants.
                Text(
                    text = action.label,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
            else -> {
                // Only Secondary actions get the premium icon, and every other style falls through
                // to a muted label with no icon.
                if (action.style == GlobalBottomSheetAlertActionStyle.Secondary) {
                    // The content description is null, so accessibility services rely on the label
                    // that follows. The 18dp icon is tinted with the theme's onSurface colour.
                    Icon(
                        Icons.Rounded.WorkspacePremium,
                        null,
                        Modifier.size(18.dp),
                        MaterialTheme.colorScheme.onSurface,
                    )
                    // The 8dp start padding keeps the label from touching the icon before it.
                    Text(
                        text = action.label,
                        modifier = Modifier.padding(start = 8.dp),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // This muted colour is applied only here, so the filled and Secondary labels
                    // keep the default content colour.
                    val appMuted = getAppMuted()
                    Text(
                        text = action.label,
                        color = appMuted,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
