/*
 * Reacts to a sign-in signal in the auth UI state: a positive authSuccessNonce runs
 * onAuthenticated first, then tells the view model the navigation was handled.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState

private class ProfileLoginAuthEffect(
    val onAuthenticated:() -> Unit,
    val viewModel:ProfileAuthViewModel,
    val uiState:MutableState<ProfileAuthUiState>
) {
    suspend operator fun invoke() {
        val nonce = uiState.value.authSuccessNonce
        if (nonce > 0) {
            onAuthenticated()
            viewModel.onAuthNavigationHandled()
        }
    }
}
