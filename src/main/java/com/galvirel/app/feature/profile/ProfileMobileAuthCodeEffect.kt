/*
 * Passes a non-null, non-blank otpSentPhone to onCodeSent and then asks the view model to clear
 * it; null or blank values do nothing.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState

private class ProfileMobileAuthCodeEffect(
    val onCodeSent:(String) -> Unit,
    val viewModel:ProfileAuthViewModel,
    val uiState:MutableState<ProfileAuthUiState>
) {
    suspend operator fun invoke() {
        val sentPhone = uiState.value.otpSentPhone
        if (!sentPhone.isNullOrBlank()) {
            onCodeSent(sentPhone)
            // Resets otpSentPhone to "" in the view model's state
            viewModel.clearOtpSent()
        }
    }
}
