/*
 * Applies a retrieved SMS code: any non-null code is reported as consumed to the view model, and
 * it is auto-submitted only when nothing is loading and it differs from the current code.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState

private class ProfileMobileVerifyEffect(
    val viewModel:ProfileAuthViewModel,
    val submit:(String) -> Unit,
    val smsCode:MutableState<String?>,
    val uiState:MutableState<ProfileAuthUiState>,
    val code:MutableState<String>
) {
    suspend operator fun invoke() {
        val retrieved = smsCode.value
        if (retrieved != null) {
            // Clears the retrieved SMS code if it still holds this value
            viewModel.onSmsCodeConsumed(retrieved)
            // For example, if code already holds "4821", a retrieved "4821" is not resubmitted.
            if (!uiState.value.isLoading && retrieved != code.value) {
                code.value = retrieved
                submit(retrieved)
            }
        }
    }
}
