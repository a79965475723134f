/*
 * Shows the localized exit snackbar, first dismissing any that is visible.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState

import com.galvirel.app.core.text.tx

internal suspend fun showExitSnackbarEffect(
    snackbarHostState: SnackbarHostState
) {
    // Dismissing first lets the new message appear at once instead of queueing behind the current
    // one.
    snackbarHostState.currentSnackbarData?.dismiss()
    // Suspends until this snackbar is dismissed or times out.
    snackbarHostState.showSnackbar(
        message = tx(
            "nav.226f20",
            "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c\u060c \u06cc\u06a9\u200c\u0628\u0627\u0631 \u062f\u06cc\u06af\u0631 \u062f\u06a9\u0645\u0647 \u0628\u0631\u06af\u0634\u062a \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f"
        )
    )
}
