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
) {
    /**
     * Idle, with no message, no sent code, no pending sign-in and no legal links.
     */
    constructor() : this(false, "", AuthMessageKind.Info, 0L, null, 0L, false, null, "", "")
}
