/*
 * Holds every NotificationsScreenScaffold argument, including the content slot, in an object
 * usable as a composable lambda. invoke passes them positionally, with modifier before
 * isMarkingAll as in the scaffold's own parameter list.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class NotificationsScreenScaffoldContent(
    private val title: String,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val unreadCount: Int,
    private val showBackButton: Boolean,
    private val canManage: Boolean,
    private val onMarkAllRead: () -> Unit,
    private val modifier: Modifier,
    private val isMarkingAll: Boolean,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NotificationsScreenScaffold(
            title, onBack, onRefresh, unreadCount, showBackButton, canManage, onMarkAllRead, modifier, isMarkingAll, content,
        )
    }
}
