/*
 * Holds subscription state; the defaults describe an inactive, unexpired subscription with zero
 * remaining days and no timestamps.
 */
package com.galvirel.app.core.model

data class SubscriptionStatus(
    val isActive: Boolean = false,
    val expirationDate: String = "",
    val expirationTimestamp: Long? = null,
    val serverNowTimestamp: Long? = null,
    val isExpired: Boolean = false,
    val remainingDays: Int = 0
)
