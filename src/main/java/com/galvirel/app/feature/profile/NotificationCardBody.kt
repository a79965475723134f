/*
 * Draws one notification as a rounded card. NotificationCard picks the tint from the read flag and
 * passes everything to NotificationCardBody, which lays out a title row with a read-state dot and
 * relative time, the optional text, and a row with the read-state pill and the mark-read button.
 * The card holds no state: read and busy come from the caller, and the button only reports the
 * item through onMarkRead.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.time.TehranZone
import com.galvirel.app.core.time.formatJalali
import com.galvirel.app.core.time.parseServerInstant
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSurface
import java.time.Duration
import java.time.Instant

/**
 * isBusy comes last here but third in NotificationCard's parameters, so check argument positions
 * when editing either.
 */
private class NotificationCardBody(
    private val item: AppNotification,
    private val isRead: Boolean,
    private val canManage: Boolean,
    private val onMarkRead: (AppNotification) -> Unit,
    private val isBusy: Boolean,
) : ComposableSlot() {
    @Composable
    override fun Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Compact Title with Dot
            Row(
                Modifier.fillMaxWidth(), 
                horizontalArrangement = Arrangement.spacedBy(10.dp), 
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(if (isRead) appMuted.copy(alpha = 0.4f) else appPrimary, CircleShape)
                )
                // weight(1f) lets the title take the free width and ellipsize on one line, so the
                // timestamp beside it stays whole. A blank title falls back to a generic tx label.
                Text(
                    item.title.ifBlank { tx("profile.05b529", "اعلان") },
                    Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )

                // Falls back to the raw server value when it cannot be parsed
                val relativeTime = run {
                    val dateStr = item.createdAt
                    // A blank createdAt shows no time at all.
                    if (dateStr.isBlank()) return@run ""
                    val date = parseServerInstant(dateStr, TehranZone) ?: return@run dateStr
                    // Duration.between(date, now) is negative for a timestamp in the future, so
                    // minutes is below 1 and such an item gets the first, under-a-minute text.
                    val duration = Duration.between(date, Instant.now())
                    val minutes = duration.toMinutes()
                    val hours = duration.toHours()
                    val days = duration.toDays()
                    
                    // Buckets are checked in order on truncated whole units. 45 s gives minutes 0
                    // and the first text. 90 min gives minutes 90 and hours 1, so the hour text
                    // shows 1. 3 days gives the day text. 8 days falls through to the Jalali date
                    // without time. The text is worked out during composition from Instant.now(),
                    // so it only changes when the card recomposes.
                    when {
                        minutes < 1 -> tx("profile.a4bc0f", "لحظاتی پیش")
                        minutes < 60 -> tx("profile.a71e8a", "{minutes} دقیقه پیش", "minutes" to minutes)
                        hours < 24 -> tx("profile.41c670", "{hours} ساعت پیش", "hours" to hours)
                        days < 7 -> tx("profile.a3869a", "{days} روز پیش", "days" to days)
                        else -> formatJalali(date, withTime = false)
                    }
                }
                
                // Timestamp
                Text(
                    relativeTime,
                    color = appMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            
            // Body Content
            if (item.text.isNotBlank()) {
                Text(
                    item.text,
                    color = appMuted.copy(alpha = 0.92f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            
            Row(
                Modifier.fillMaxWidth(), 
                horizontalArrangement = Arrangement.spacedBy(12.dp), 
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The pill is highlighted while the item is unread, because StatusPill's active
                // flag is !isRead.
                StatusPill(if (isRead) tx("profile.5e816a", "خوانده شده") else tx("profile.168a3a", "خوانده نشده"), !isRead)
                Spacer(Modifier.weight(1f))
                // A blank stableKey hides the button. stableKey is also the key the list checks
                // against busyKeys, so an item without one cannot be marked here.
                if (canManage && !isRead && item.stableKey.isNotBlank()) {
                    Button(
                        onClick = remember(onMarkRead, item) { { onMarkRead(item) } },
                        enabled = !isBusy,
                    ) {
                        if (isBusy) {
                            CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                        } else {
                            Text(tx("profile.55c931", "خوانده شد"))
                        }
                    }
                }
            }
        }
    }
}

/**
 * One notification: a card, tinted while unread, around its title, time, text and read action.
 */
@Composable
fun NotificationCard(
    item: AppNotification,
    isRead: Boolean,
    isBusy: Boolean,
    canManage: Boolean,
    onMarkRead: (AppNotification) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = if (isRead) appSurface else appPrimarySoft.copy(alpha = 0.45f),
        content = NotificationCardBody(item, isRead, canManage, onMarkRead, isBusy) as @Composable () -> Unit,
    )
}
