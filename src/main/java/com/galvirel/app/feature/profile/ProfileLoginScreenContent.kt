/*
 * Renders the credential sign-in form inside a ColumnScope and reads and writes the caller-owned
 * MutableState holders directly, so each keystroke and visibility toggle lands in the caller's
 * state. The keyboard Done action on the password field and the primary button both call the same
 * submit lambda. The loading flag from uiState is read on each recomposition to drive the buttons.
 * The alternate-method section is composed only when showAlternateMethod is true, and the register
 * link is always placed last.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import com.galvirel.app.core.text.tx

private class ProfileLoginScreenContent(
    val identifier:MutableState<String>,
    val password:MutableState<String>,
    val showPassword:MutableState<Boolean>,
    val submit:() -> Unit,
    val showAlternateMethod:Boolean,
    val onOpenMobileAuth:() -> Unit,
    val onOpenRegister:() -> Unit,
    val uiState:MutableState<ProfileAuthUiState>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // ImeAction.Next gives this field no submit hook, so only the password field can submit
        // from the keyboard.
        AuthTextField(identifier.value, { identifier.value = it },
                label = tx("auth.7feb52", "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc\u060c \u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644"),
                placeholder = tx("auth.e5b90a", "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc\u060c \u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0645\u0648\u0628\u0627\u06cc\u0644"),
                icon = Icons.Filled.AccountCircle,
                options = KeyboardOptions(imeAction = ImeAction.Next))
        Spacer(Modifier.height(12.dp))
        // onToggle flips showPassword and visible reads it back, so the caller's state alone
        // decides whether the password text is shown.
        AuthPasswordField(password.value, { password.value = it },
                label = tx("auth.681438", "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631"),
                placeholder = tx("auth.5df0ff", "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"),
                visible = showPassword.value,
                onToggle = { showPassword.value = !showPassword.value },
                imeAction = ImeAction.Done,
                onImeAction = submit)
        Spacer(Modifier.height(20.dp))
        // isLoading goes in as the second positional argument, and reusing submit keeps the button
        // and keyboard paths identical.
        AuthPrimaryButton(tx("auth.32a81e", "\u0648\u0631\u0648\u062f"), uiState.value.isLoading, onClick = submit)
                
        if (showAlternateMethod) {
            Spacer(Modifier.height(16.dp))
            AuthDivider()
            Spacer(Modifier.height(16.dp))
            // Disabled while loading, so the mobile flow cannot be opened while a sign-in request
            // is in progress.
            AuthSecondaryButton(tx("auth.b582a4", "\u0648\u0631\u0648\u062f \u0628\u0627 \u067e\u06cc\u0627\u0645\u06a9"), Icons.Filled.PhoneAndroid, onClick = onOpenMobileAuth,
                    enabled = !uiState.value.isLoading)
        }
        Spacer(Modifier.height(6.dp))
        AuthSwitchLink(tx("auth.ec3e7c", "\u062d\u0633\u0627\u0628 \u0646\u062f\u0627\u0631\u06cc\u062f\u061f"), tx("auth.74c6f5", "\u062b\u0628\u062a \u0646\u0627\u0645"), onOpenRegister)
                
    }
}
