/*
 * Result of an access check: a resolution with an optional preview limit, message, notice and
 * daily-free-play flag.
 */
package com.galvirel.app.core.policy

data class AccessDecision(
    val resolution: AccessResolution = AccessResolution.Allowed,
    val previewLimitMs: Long? = null,
    val message: String = "",
    val notice: String? = null,
    val countsAsDailyFreePlay: Boolean = false
) {
    /**
     * Set once at construction, and copy() sets it again; Demo counts as allowed just like
     * Allowed.
     */
    val isAllowed: Boolean = resolution == AccessResolution.Allowed || resolution == AccessResolution.Demo
}
