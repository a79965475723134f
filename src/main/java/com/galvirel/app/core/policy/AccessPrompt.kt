package com.galvirel.app.core.policy

/** Why the app asks for more access. */
enum class AccessRequestReason {
    Stream,
    Download,
}

/**
 * The content of the sheet shown when an action is refused: [resolution] tells whether it leads
 * to sign-in (LoginRequired) or to the subscription page (SubscriptionRequired).
 */
data class AccessPrompt(
    val resolution: AccessResolution,
    val title: String,
    val message: String,
)
