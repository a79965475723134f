/*
 * Renders the registration form as a column of inputs bound to caller-owned MutableState holders
 * for username, email, password and its confirmation; each edit writes straight back to its
 * holder. The caller supplies submit, which both the confirm field's Done action and the primary
 * button invoke. The caller also supplies passwordsMismatch, which only marks the confirm field;
 * no validation happens here. The shared uiState's isLoading drives the button's loading look and
 * disables the SMS option, which appears only when showAlternateMethod is true. Content extends
 * ColumnScope, so it must be called inside a Column.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.text.tx

/**
 * passwordsMismatch and showAlternateMethod are plain values fixed at construction, so changing
 * them needs a new instance, while the MutableState fields are read afresh on every recomposition.
 */
class ProfileRegisterFormContent(
    private val username: MutableState<String>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val showPassword: MutableState<Boolean>,
    private val confirmPassword: MutableState<String>,
    private val showConfirmPassword: MutableState<Boolean>,
    private val submit: () -> Unit,
    private val passwordsMismatch: Boolean,
    private val showAlternateMethod: Boolean,
    private val onOpenMobileAuth: () -> Unit,
    private val onOpenLogin: () -> Unit,
    private val uiState: MutableState<ProfileAuthUiState>
) {
    @Composable
    fun ColumnScope.Content() {
        AuthTextField(
            value = username.value,
            onValueChange = { username.value = it },
            label = tx("auth.b8a9ec", "نام کاربری"),
            placeholder = tx("auth.f34877", "نام کاربری را وارد کنید"),
            icon = Icons.Outlined.AccountCircle,
            options = KeyboardOptions(
                imeAction = ImeAction.Next
            )
        )
        Spacer(Modifier.height(12.dp))
        // The placeholder is a literal sample address and does not go through tx like the other
        // texts.
        AuthTextField(
            value = email.value,
            onValueChange = { email.value = it },
            label = tx("auth.9e6c42", "ایمیل"),
            placeholder = "example@email.com",
            icon = Icons.Outlined.AlternateEmail,
            options = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            )
        )
        Spacer(Modifier.height(12.dp))
        // Each password field has its own visibility flag, so revealing one leaves the other
        // hidden.
        AuthPasswordField(
            value = password.value,
            onValueChange = { password.value = it },
            label = tx("auth.681438", "رمز عبور"),
            placeholder = tx("auth.831a5c", "حداقل 6 کاراکتر"),
            visible = showPassword.value,
            onToggle = { showPassword.value = !showPassword.value },
            imeAction = ImeAction.Next
        )
        Spacer(Modifier.height(12.dp))
        // Done on this last field calls submit, so submitting from the keyboard takes the same
        // path as tapping the button.
        AuthPasswordField(
            value = confirmPassword.value,
            onValueChange = { confirmPassword.value = it },
            label = tx("auth.9cc24f", "تایید رمز عبور"),
            placeholder = tx("auth.a45b23", "رمز عبور را دوباره وارد کنید"),
            visible = showConfirmPassword.value,
            onToggle = { showConfirmPassword.value = !showConfirmPassword.value },
            imeAction = ImeAction.Done,
            onImeAction = submit,
            isError = passwordsMismatch,
            supporting = if (passwordsMismatch) {
                // Supporting text is shown only while passwordsMismatch is true; the null branch
                // leaves the field without it.
                tx("auth.62cd54", "تکرار رمز عبور یکسان نیست")
            } else {
                null
            }
        )
        Spacer(Modifier.height(20.dp))
        AuthPrimaryButton(
            text = tx("auth.74c6f5", "ثبت نام"),
            loading = uiState.value.isLoading,
            onClick = submit
        )
        if (showAlternateMethod) {
            Spacer(Modifier.height(16.dp))
            AuthDivider()
            Spacer(Modifier.height(16.dp))
            // Disabled while a request is loading, so the user cannot switch to SMS sign-up
            // mid-request.
            AuthSecondaryButton(
                icon = Icons.Outlined.PhoneAndroid,
                text = tx("auth.f06903", "ثبت نام یا ورود با پیامک"),
                onClick = onOpenMobileAuth,
                enabled = !uiState.value.isLoading
            )
        }
        Spacer(Modifier.height(6.dp))
        // Unlike the SMS button, the login link stays active during loading.
        AuthSwitchLink(
            prompt = tx("auth.8d6c7e", "قبلا حساب ساخته\u200cاید؟"),
            action = tx("auth.32a81e", "ورود"),
            onClick = onOpenLogin
        )
    }
}
