package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.auth.OtpSmsRetriever
import com.galvirel.app.core.data.AuthResult
import com.galvirel.app.core.data.DefaultAuthRepository
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Bumping the nonce makes each message a distinct state, so a repeated identical message still
 * reaches collectors of the StateFlow, which drops equal values.
 */
private fun ProfileAuthUiState.setMessage(message: String, kind: AuthMessageKind) = copy(
    message = message,
    messageKind = kind,
    messageNonce = messageNonce + 1L,
)

/**
 * Coordinates login, OTP verification and the SMS code retriever.
 */
class ProfileAuthViewModel(
    private val authRepository: DefaultAuthRepository,
    private val preferences: AppPreferences,
    private val otpSmsRetriever: OtpSmsRetriever,
    accessPolicyRepository: AccessPolicyRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(ProfileAuthUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Collects the access policy state for the lifetime of the view model.
     */

    init {
        viewModelScope.launch {
            accessPolicyRepository.state.collect { policyState ->
                // The legal footer links follow the remote config.
                _uiState.value = _uiState.value.copy(
                    rulesLink = policyState.config.rulesLink,
                    privacyLink = policyState.config.privacyLink,
                )
            }
        }
    }

    val smsCode = otpSmsRetriever.code

    private var resendTimerJob: Job? = null

    fun consumeMessage() {
        _uiState.value = _uiState.value.copy(message = "")
    }

    /**
     * Shows an error message through the same status channel used by API results.
     */
    fun emitError(message: String) {
        _uiState.value = _uiState.value.setMessage(message, AuthMessageKind.Error)
    }

    /**
     * Runs an auth request with a shared loading state, stores the session on success
     * and reports the outcome as a status message.
     */
    private fun launchAuth(block: suspend () -> AuthResult) {
        // Loading is set before the coroutine starts, so the state changes on the caller's thread
        // right away.
        _uiState.value = _uiState.value.copy(isLoading = true)
        viewModelScope.launch {
            val result = runCatching { block() }.getOrElse {
                _uiState.value = _uiState.value.copy(isLoading = false)
                    .setMessage(
                        it.message ?: tx("auth.77b0e6", "خطا در ارتباط با سرور."),
                        AuthMessageKind.Error,
                    )
                return@launch
            }

            val session = result.session
            if (result.success && session != null) {
                preferences.storeSession(session)
                // A failed device-token sync is ignored, so it cannot turn a stored session into
                // an error message.
                runCatching { authRepository.syncCurrentDeviceToken() }
                // A nonzero authSuccessNonce marks a successful sign-in, and onAuthNavigationHandled
                // clears it.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    authSuccessNonce = System.currentTimeMillis(),
                ).setMessage(
                    result.message.ifBlank { tx("auth.9dca0c", "خوش آمدید") },
                    AuthMessageKind.Success,
                )
            } else {
                _uiState.value = _uiState.value.copy(isLoading = false).setMessage(
                    result.message.ifBlank { tx("auth.c9df2b", "عملیات ناموفق بود.") },
                    AuthMessageKind.Error,
                )
            }
        }
    }

    /**
     * Signs in with an identifier and a password.
     */
    fun login(identifier: String, password: String) = launchAuth {
        authRepository.login(identifier.trim(), password)
    }

    /**
     * Verifies the SMS code sent to the given phone number.
     */
    fun verifyOtp(phone: String, code: String) = launchAuth {
        authRepository.verifyOtp(phone.normalizePhone(), code)
    }

    /**
     * Consumes the imperative navigation side effect after the screen progresses.
     */
    fun onAuthNavigationHandled() {
        // Resetting to 0 keeps the same success from triggering navigation again when the state is
        // collected anew.
        _uiState.value = _uiState.value.copy(authSuccessNonce = 0L)
    }

    /**
     * Stores the normalized phone and starts the 60-second resend countdown,
     * unless one is already running and no restart is forced.
     */
    fun prepareOtpVerification(phone: String, resend: Boolean = false) {
        // An early return here also skips storing the phone, so the phone is only updated when a
        // countdown starts.
        if (!resend && resendTimerJob?.isActive == true) return

        // The old loop is cancelled first so two countdowns never write the countdown label at the same
        // time.
        resendTimerJob?.cancel()
        resendTimerJob = viewModelScope.launch {
            // The countdown counts down from 60 to 0 inclusive, so it emits 61 ticks. It shows
            // "01:00" first and "00:00" last, and canResend becomes true only on that final tick.
            var seconds = 60
            while (seconds >= 0) {
                val min = seconds / 60
                val sec = seconds % 60
                val label = "%02d:%02d".format(min, sec)
                _uiState.value = _uiState.value.copy(
                    canResendOtp = seconds == 0,
                    resendCountdownLabel = label,
                )

                delay(1000)
                seconds--
            }
        }

        _uiState.value = _uiState.value.copy(otpSentPhone = phone.normalizePhone())
    }

    fun sendOtp(phone: String) {
        val normalized = phone.normalizePhone()
        // Only numbers of 10 or 11 characters after normalization are sent. Anything else is
        // rejected without a network call.
        if (normalized.length !in 10..11) {
            emitError(tx("auth.8e625f", "شماره موبایل معتبر وارد کنید."))
            return
        }

        _uiState.value = _uiState.value.copy(isLoading = true)

        // The old code is cleared before listening, so a code from an earlier request is not
        // offered for the new one.
        otpSmsRetriever.clearCode()
        otpSmsRetriever.startListening()
        viewModelScope.launch {
            runCatching { authRepository.sendOtp(normalized) }
                .onSuccess { result ->
                    val message = result.message
                    if (result.success) {
                        // The phone is stored only when sending succeeds.
                        _uiState.value = _uiState.value.copy(isLoading = false, otpSentPhone = normalized).setMessage(
                            message.ifBlank {
                                tx(
                                    "auth.e3889a",
                                    "کد تایید ارسال شد.",
                                )
                            },
                            AuthMessageKind.Success,
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(isLoading = false).setMessage(
                            message.ifBlank { tx("auth.3bcdc2", "ارسال کد تایید ناموفق بود.") },
                            AuthMessageKind.Error,
                        )
                    }
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(isLoading = false).setMessage(
                        it.message ?: tx("auth.f773a3", "خطا در ارسال کد تایید."),
                        AuthMessageKind.Error,
                    )
                }
        }
    }

    /**
     * Creates an account. A confirmation that differs from the password is reported without a
     * request.
     */
    fun register(username: String, email: String, password: String, confirmPassword: String) {
        if (password != confirmPassword) {
            emitError(tx("auth.6bef3a", "رمز عبور و تکرار آن یکسان نیستند"))
            return
        }
        launchAuth { authRepository.register(username.trim(), email.trim(), password) }
    }

    /**
     * Sends a new code once the countdown allows it, then restarts the countdown.
     */
    fun resend(phone: String) {
        if (!_uiState.value.canResendOtp) return
        sendOtp(phone)
        prepareOtpVerification(phone, resend = true)
    }

    /**
     * Called after the screen moved on to the code step, so the same send does not navigate again.
     */
    fun clearOtpSent() {
        _uiState.value = _uiState.value.copy(otpSentPhone = "")
    }

    /**
     * Clears the code read from the SMS, unless a newer code has replaced it meanwhile.
     */
    fun onSmsCodeConsumed(code: String) {
        if (otpSmsRetriever.code.value == code) otpSmsRetriever.clearCode()
    }
}

/**
 * Keeps only the digits of a phone number, in any script, written as ASCII digits.
 */
private fun String.normalizePhone(): String = toAsciiDigits(this)
