/*
 * Copies the profile's name and email from UI state into the editable fields only while
 * profileSyncNonce is positive; a zero nonce leaves user edits untouched.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun syncNameAndEmailFromState(
    uiState: State<ProfileEditUiState>,
    nameState: MutableState<String>,
    emailState: MutableState<String>,
) {
                if (uiState.value.profileSyncNonce > 0L) {
                    nameState.value = uiState.value.name
                    emailState.value = uiState.value.email
                }
}
