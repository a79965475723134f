/*
 * Shows one auth message in a snackbar. Blank messages are dropped, the kind is recorded in
 * shownKind, and success and error messages each get their own haptic while info messages get
 * none.
 */
package com.galvirel.app.feature.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.galvirel.app.ui.haptics.AppHaptics

internal suspend fun showAuthMessage(
    message: String,
    kind: AuthMessageKind,
    haptics: AppHaptics,
    snackbarHostState: SnackbarHostState,
    onMessageShown: () -> Unit,
    shownKind: MutableState<AuthMessageKind>,
) {
    if (message.isBlank()) return
    shownKind.value = kind
    when (kind) {
        AuthMessageKind.Success -> haptics.fire(AppHaptics.Effect.DOUBLE, 0)
        AuthMessageKind.Error -> haptics.tap()
        AuthMessageKind.Info -> Unit
    }
    // Dismissing the visible snackbar first lets the new one show at once; onMessageShown runs
    // only after showSnackbar returns.
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar(message = message)
    onMessageShown()
}
