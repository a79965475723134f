/*
 * Clears both password fields once a positive saveSuccessNonce signals a successful save, then
 * writes the nonce back to 0 so a repeat call does nothing until the next success.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun resetAfterSaveSuccess(
    viewModel: ProfileEditViewModel,
    uiState: State<ProfileEditUiState>,
    passwordState: MutableState<String>,
    passwordConfirmState: MutableState<String>,
) {
                if (uiState.value.saveSuccessNonce > 0L) {
                    passwordState.value = ""
                    passwordConfirmState.value = ""
                    viewModel._uiState.value = viewModel._uiState.value.copy(saveSuccessNonce = 0L)
                }
}
