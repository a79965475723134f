/*
 * Shows the given text in a plain snackbar and suspends until it is dismissed.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState

suspend fun showAccessNotice(
    snackbarHostState: SnackbarHostState,
    notice: String
) {
    snackbarHostState.showSnackbar(notice)
}
