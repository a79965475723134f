/*
 * Validates the profile edit form when the save action fires and, if every check passes, marks the
 * view model as saving and launches saveProfile in the view model's scope. Field values are read
 * once at the start, so edits made after the tap do not affect that save. The checks run in order
 * and only the first failure posts a notice to noticeCenter; nothing is saved in that case.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.launch

class SaveProfileAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: ProfileEditViewModel,
    private val nameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val passwordConfirmState: MutableState<String>,
    private val usernameState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
                keyboardController?.hide()
                val latestName = nameState.value
                val latestEmail = emailState.value
                val latestPassword = passwordState.value
                val latestConfirm = passwordConfirmState.value
                val latestUsername = usernameState.value
                val normalizedName = latestName.trim()
                val normalizedEmail = latestEmail.trim()
                // Usernames are compared after trimming and lowercasing: " Bob_1 " becomes "bob_1"
                // before the saved-username check and the regex.
                val normalizedUsername = latestUsername.trim().lowercase()
                val publicProfileLoaded = viewModel._uiState.value.publicProfileLoaded
                val usernameUnchanged = normalizedUsername == viewModel.savedUsername
                when {
                    normalizedName.isBlank() -> viewModel.noticeCenter.post(tx("profile.75a39c", "لطفا نام خود را وارد کنید."))
                    // The username rule applies only when the public profile is loaded and the
                    // username differs from savedUsername, so an unchanged username passes even if
                    // the regex would reject it.
                    publicProfileLoaded && !usernameUnchanged && !USERNAME_REGEX.matches(
                        normalizedUsername
                    ) ->
                        viewModel.noticeCenter.post(
                            tx(
                                "profile.6cc2c9",
                                "نام کاربری باید ۳ تا ۳۰ کاراکتر، با حروف انگلیسی شروع شود و فقط شامل حروف انگلیسی، عدد، _ و - باشد."
                            )
                        )

                    normalizedEmail.isBlank() || !EMAIL_REGEX.matches(normalizedEmail) ->
                        viewModel.noticeCenter.post(tx("profile.37f100", "لطفا یک ایمیل صحیح وارد کنید."))

                    // An empty password means no change and skips the match check; the comparison
                    // uses the untrimmed values.
                    latestPassword.isNotEmpty() && latestPassword != latestConfirm ->
                        viewModel.noticeCenter.post(tx("profile.163c91", "رمز عبور و تکرار آن یکسان نیستند."))

                    else -> {
                        // isSaving is set synchronously before the coroutine starts, and the
                        // launched save uses the publicProfileLoaded value captured above.
                        viewModel._uiState.value = viewModel._uiState.value.copy(isSaving = true)
                        viewModel.viewModelScope.launch {
                            saveProfile(
                                publicProfileLoaded = publicProfileLoaded,
                                viewModel = viewModel,
                                normalizedUsername = normalizedUsername,
                                normalizedName = normalizedName,
                                normalizedEmail = normalizedEmail,
                                latestPassword = latestPassword
                            )
                        }
                    }
                }
    }
}
