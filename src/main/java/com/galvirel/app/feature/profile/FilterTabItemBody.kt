/*
 * Draws the inbox filter tabs as pills, one per NotificationFilter entry in declaration order.
 * NotificationFilterTabs works out for each tab whether it is selected and which count it shows,
 * and NotificationFilterTabItem draws the label and count inside that tab's Surface. A tap only
 * calls onSelect; the selected filter is held by the caller and comes back in through filter.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

private class NotificationFilterTabItem(
    private val filter: NotificationFilter,
    private val active: Boolean,
    private val count: Int,
) : ComposableSlot() {
    @Composable
    override fun Content() {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The when has no else branch, so a new NotificationFilter entry needs a label here.
            val label = when (filter) {
                NotificationFilter.Unread -> tx("profile.45b6ec", "نخوانده")
                NotificationFilter.Read -> tx("profile.5e816a", "خوانده شده")
            }
            // Active text uses appBackground because the active Surface behind it is filled with
            // appText.
            Text(label, color = if (active) appBackground else appText, style = MaterialTheme.typography.labelLarge)
            // A count of zero or less hides the number and leaves only the label.
            if (count > 0) {
                Text(
                    count.toString(),
                    color = if (active) appBackground.copy(alpha = 0.7f) else appMuted,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * The unread and read tabs with their counts; the active tab is filled.
 */
@Composable
fun NotificationFilterTabs(
    filter: NotificationFilter,
    count: Int,
    activeCount: Int,
    onSelect: (NotificationFilter) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        NotificationFilter.entries.forEach { tab ->
            val active = tab == filter
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = if (active) appText else appSurface,
                onClick = { onSelect(tab) },
                content = NotificationFilterTabItem(tab, active, if (tab == NotificationFilter.Unread) count else activeCount) as @Composable () -> Unit,
            )
        }
    }
}
