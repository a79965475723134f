/*
 * Overwrites the username field from UI state whenever usernameSyncNonce is positive; the nonce is
 * not reset here.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun syncUsernameFromState(uiState: State<ProfileEditUiState>, usernameState: MutableState<String>) {
                if (uiState.value.usernameSyncNonce > 0L) {
                    usernameState.value = uiState.value.username
                }
}
