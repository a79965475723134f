package com.galvirel.app.feature.profile

/** Prepares the OTP verification step for the given phone number. */
class ProfileMobileVerifyPrepareOtp(
    private val viewModel: ProfileAuthViewModel,
    private val phone: String
) {
    /**
     * Delegates to the view model; the second argument is always false here, and only the phone
     * number varies.
     */
    suspend operator fun invoke() {
        viewModel.prepareOtpVerification(phone, false)
    }
}
