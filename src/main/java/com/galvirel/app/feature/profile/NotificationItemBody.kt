/*
 * Shows the notifications in a LazyColumn whose rows are drawn by NotificationsItemsContent.
 * NotificationsList gives each row a key and the shared item content object. That object looks up
 * the notification by index and derives its read and busy flags from readKeys and busyKeys before
 * drawing a NotificationCard.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot2
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.ui.navigation.LocalBottomChromeInset

internal class NotificationsItemsContent(
    private val items: List<AppNotification>,
    private val readKeys: Set<String>,
    private val busyKeys: Set<String>,
    private val canManage: Boolean,
    private val onMarkRead: (AppNotification) -> Unit,
) : ComposableSlot2<LazyItemScope, Int>() {
    @Composable
    override fun Content(first: LazyItemScope, second: Int) {
        val scope = first
        val index = second
        val item = items[index]
        NotificationCard(
            item = item,
            isRead = isNotificationRead(item, readKeys),
            isBusy = item.stableKey in busyKeys,
            canManage = canManage,
            onMarkRead = onMarkRead,
            modifier = with(scope) { Modifier.animateItem() },
        )
    }
}

/**
 * The notifications as a list; each row uses NotificationsItemsContent.
 */
@Composable
fun NotificationsList(
    items: List<AppNotification>,
    readKeys: Set<String>,
    busyKeys: Set<String>,
    canManage: Boolean,
    onMarkRead: (AppNotification) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp + LocalBottomChromeInset.current),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(
            count = items.size,
            key = { index -> items[index].stableKey.ifBlank { "index-$index" } },
            itemContent = composable<@Composable LazyItemScope.(Int) -> Unit>(NotificationsItemsContent(items, readKeys, busyKeys, canManage, onMarkRead)),
        )
    }
}
