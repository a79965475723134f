package com.galvirel.app.core.data

/** Outcome of an OTP action. */
data class OtpResult(
    val success: Boolean,
    val message: String,
)
