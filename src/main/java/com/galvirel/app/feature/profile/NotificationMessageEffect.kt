/*
 * Shows the state's message as a snackbar, suspending until it is dismissed, but only for a
 * positive messageId and a non-blank message.
 */
package com.galvirel.app.feature.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showNotificationMessage(
    snackbar: SnackbarHostState,
    state: State<NotificationsUiState>,
) {
    val message = state.value.message
    if (state.value.messageId > 0L && !message.isNullOrBlank()) {
        snackbar.showSnackbar(message)
    }
}
