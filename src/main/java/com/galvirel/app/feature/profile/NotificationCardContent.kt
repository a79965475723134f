/*
 * Wraps NotificationCard's arguments in an object that can be passed as a composable lambda.
 * invoke forwards them in NotificationCard's positional order, with isBusy before canManage.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.AppNotification

internal class NotificationCardContent(
    private val notification: AppNotification,
    private val isRead: Boolean,
    private val isBusy: Boolean,
    private val canManage: Boolean,
    private val onMarkRead: (AppNotification) -> Unit,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NotificationCard(notification, isRead, isBusy, canManage, onMarkRead, modifier)
    }
}
