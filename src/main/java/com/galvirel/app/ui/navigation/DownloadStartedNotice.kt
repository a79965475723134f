/*
 * Shows a snackbar offering a downloads action, suspending until the snackbar closes. Only when
 * the user taps that action does it call navigatePushed with the "downloads" route; a dismissal or
 * timeout leaves navigation untouched.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.navigation.NavHostController
import com.galvirel.app.core.text.tx

suspend fun showDownloadStartedNotice(
    snackbarHostState: SnackbarHostState,
    message: String,
    navController: NavHostController
) {
    val result = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = tx("nav.9135e1", "دانلودها")
    )
    if (result == SnackbarResult.ActionPerformed) {
        navigatePushed(navController, "downloads", true)
    }
}
