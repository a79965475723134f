/*
 * Renders the notification inbox from NotificationsViewModel's state, splitting the items into
 * unread and read with isNotificationRead and showing one tab at a time. Mark-one and mark-all go
 * back to the view model, which updates readKeys, so an item moves between tabs with the next
 * state. Each new messageId triggers showNotificationMessage with the live state holder.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.text.tx

/**
 * The notifications inbox: unread and read tabs, a card per notification with its read action,
 * and mark-all in the top bar. Messages from the view model go to the shell's snackbar.
 */
@Composable
fun ProfileNotificationsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean,
    snackbarHostState: SnackbarHostState,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // The holder is kept along with its value, so showNotificationMessage receives the holder
    // itself rather than this composition's snapshot.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val state = stateHolder.value
    // rememberSaveable keeps the chosen tab across configuration changes; it starts on Unread.
    var filter by rememberSaveable { mutableStateOf(NotificationFilter.Unread) }
    // Keyed on messageId, which rises for every shown text, so the same text twice still triggers
    // it.
    LaunchedEffect(state.messageId) { showNotificationMessage(snackbarHostState, stateHolder) }
    // Both lists use the same predicate, so each item lands in exactly one of them; 7 items with 3
    // read give 4 unread and 3 read.
    val unread = state.items.filter { !isNotificationRead(it, state.readKeys) }
    val read = state.items.filter { isNotificationRead(it, state.readKeys) }
    NotificationsScreenScaffold(
        title = tx("profile.0d822d", "اعلان‌ها"),
        onBack = onBack,
        onRefresh = viewModel::refresh,
        unreadCount = unread.size,
        showBackButton = showBackButton,
        canManage = state.canManage,
        onMarkAllRead = viewModel::confirmMarkAllAsRead,
        modifier = modifier,
        isMarkingAll = state.isMarkingAll,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            NotificationFilterTabs(filter, unread.size, read.size) { filter = it }
            val shown = if (filter == NotificationFilter.Unread) unread else read
            // Order matters: loading wins, an error fills the area only while no items exist, and
            // otherwise the tab's list or its empty state shows, so a failed refresh over loaded
            // items keeps them visible.
            when {
                state.isLoading -> CenterLoader()
                state.error != null && state.items.isEmpty() -> ErrorBlock(
                    message = state.error,
                    modifier = Modifier.fillMaxSize(),
                    onRetry = viewModel::refresh,
                )
                // Empty is judged per tab, so the unread tab can be empty while the read tab still
                // has items.
                shown.isEmpty() -> EmptyState(
                    icon = Icons.Rounded.Notifications,
                    title = tx("profile.bfaff5", "اعلانی وجود ندارد"),
                    subtitle = tx("profile.96eb4c", "اعلان‌های جدید اینجا نمایش داده می‌شوند."),
                )
                else -> NotificationsList(
                    items = shown,
                    readKeys = state.readKeys,
                    busyKeys = state.busyKeys,
                    canManage = state.canManage,
                    onMarkRead = { viewModel.markAsRead(it.stableKey) },
                )
            }
        }
    }
}
