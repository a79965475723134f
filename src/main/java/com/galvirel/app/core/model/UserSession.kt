/*
 * Snapshot of the user's identity and subscription details; login state is derived from the token
 * rather than passed in.
 */
package com.galvirel.app.core.model

data class UserSession(
    val userId: Long?,
    val userToken: String,
    val displayName: String,
    val avatarUrl: String,
    val email: String,
    val isSubscriber: Boolean,
    val subscriptionStateLabel: String,
    val isSubscriptionExpired: Boolean,
    val subscriptionDaysRemain: Int,
    val subscriptionExpirationDate: String,
    val subscriptionExpirationTimestamp: Long?
) {
    /**
     * Evaluated once at construction; declared in the body, so equals and hashCode ignore it, and
     * a blank token means logged out.
     */
    val isLoggedIn: Boolean = userToken.isNotBlank()
}
