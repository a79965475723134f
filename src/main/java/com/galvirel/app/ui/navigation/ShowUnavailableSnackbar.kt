/*
 * Shows a localized unavailable-link message, suspending until the snackbar is dismissed.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState

import com.galvirel.app.core.text.tx

private suspend fun showUnavailableSnackbar(snackbarHostState: SnackbarHostState) {
    // tx takes a lookup key plus fallback text.
    snackbarHostState.showSnackbar(tx("nav.3bd25d", "لینک پخش این ویدیو در دسترس نیست"))
}
