package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.AppNotification

private class NotificationItemBody(
    private val items: List<AppNotification>,
    private val readKeys: Set<String>,
    private val busyKeys: Set<String>,
    private val canManage: Boolean,
    private val onMarkRead: (AppNotification) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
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
