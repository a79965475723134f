/*
 * Pairs a session-validity flag with the subscription status returned alongside it.
 */
package com.galvirel.app.core.model

data class SubscriptionCheckResult(
    val isSessionValid: Boolean,
    val status: SubscriptionStatus
)
