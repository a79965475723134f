package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState

/** Navigates away once registration succeeded and marks the navigation as handled. */
class ProfileRegisterAuthCheck(
    private val onAuthenticated: () -> Unit,
    private val viewModel: ProfileAuthViewModel,
    private val uiState: MutableState<ProfileAuthUiState>
) {
    suspend operator fun invoke() {
        // Any positive nonce means success is pending; zero or negative skips navigation.
        if (uiState.value.authSuccessNonce > 0L) {
            onAuthenticated()
            // Runs after onAuthenticated, so the view model hears about navigation only once the
            // callback has returned.
            viewModel.onAuthNavigationHandled()
        }
    }
}
