package com.galvirel.app.feature.profile

/**
 * A positive authSuccessNonce is what the auth check classes treat as a successful sign-in.
 */
data class ProfileAuthUiState(
    val isLoading: Boolean,
    val message: String,
    val messageKind: AuthMessageKind,
    val messageNonce: Long,
    val otpSentPhone: String?,
    val authSuccessNonce: Long,
    val canResendOtp: Boolean,
    val resendCountdownLabel: String?,
    val rulesLink: String,
    val privacyLink: String
)
