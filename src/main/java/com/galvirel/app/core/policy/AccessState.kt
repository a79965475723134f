/*
 * Holds the app config, session, subscription, ready flag and today's count of free single plays
 * for access checks. Login and subscriber status are taken from either the session or subscription
 * objects or the config viewer. From these it decides which routes may open and which sign-in or
 * subscription prompt to show. The download check passes this state and an empty subject to
 * evaluateAccess.
 */
package com.galvirel.app.core.policy

import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.SubscriptionStatus
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.navigation.Routes

data class AccessState(
    val config: AppConfig,
    val session: UserSession,
    val subscription: SubscriptionStatus,
    val isReady: Boolean,
    val freeSinglePlaysToday: Int
) {
    /**
     * Either source is enough: a session that is logged out still counts as logged in if the
     * config viewer is.
     */
    val isLoggedIn: Boolean = session.isLoggedIn || config.viewer.isLoggedIn
    val isSubscriber: Boolean = subscription.isActive || config.viewer.isSubscriber

    /** Whether downloads are offered at all: the Download decision for an unmarked item. */
    val canDownload: Boolean
        get() = evaluateAccess(this, AccessSubject("", false, emptyList(), emptyList(), emptyList(), emptyList(), ""), AccessAction.Download, null, null)
            .resolution == AccessResolution.Allowed

    /** Routes in [Routes.loginRequired] need a signed-in user; query arguments are ignored. */
    fun isRouteAccessAllowed(route: String): Boolean =
        isLoggedIn || route.substringBefore('?') !in Routes.loginRequired

    /** The sheet to show when [reason] is refused: sign in first, else get a subscription. */
    fun accessPromptFor(reason: AccessRequestReason): AccessPrompt =
        if (!isLoggedIn) {
            // A logged-out user always gets the login prompt first, whatever their subscription
            // says.
            AccessPrompt(
                resolution = AccessResolution.LoginRequired,
                title = tx("access.d7e811", "نیاز به ورود"),
                message = when (reason) {
                    // This `when` has no else branch, so a new reason will not compile until it
                    // gets its own message here and below.
                    AccessRequestReason.Stream -> tx("access.37c747", "برای پخش این محتوا ابتدا وارد حساب کاربری شوید.")
                    AccessRequestReason.Download -> tx("access.a96595", "برای دانلود این محتوا ابتدا وارد حساب کاربری شوید.")
                },
            )
        } else {
            // Reached for any logged-in user, even one who already subscribes.
            AccessPrompt(
                resolution = AccessResolution.SubscriptionRequired,
                title = tx("access.979874", "اشتراک ویژه لازم است"),
                message = when (reason) {
                    AccessRequestReason.Stream -> tx("access.00dcd5", "برای پخش کامل این محتوا اشتراک ویژه تهیه کنید.")
                    AccessRequestReason.Download -> tx("access.2cf154", "برای دانلود این محتوا اشتراک ویژه تهیه کنید.")
                },
            )
        }
}
