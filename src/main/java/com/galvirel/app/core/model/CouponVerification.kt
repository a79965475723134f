/*
 * Immutable record of a coupon check: code, amount, price texts, price value, message.
 */
package com.galvirel.app.core.model

/**
 * Equality, hashCode and copy compare or copy all six fields together.
 */
data class CouponVerification(
    val code: String,
    val amount: Long,
    val discountedText: String,
    val nowPriceText: String,
    val nowPriceValue: Long,
    val message: String
)
