package com.galvirel.app.core.policy

import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.SubscriptionStatus
import com.galvirel.app.core.model.UserSession

data class AccessState(
    val config: AppConfig,
    val session: UserSession,
    val subscription: SubscriptionStatus,
    val isReady: Boolean,
    val freeSinglePlaysToday: Int
) {
    /**
     * Either source suffices: the session or subscription, or the config's viewer flags, grants
     * each status.
     */
    val isLoggedIn: Boolean = session.isLoggedIn || config.viewer.isLoggedIn
    val isSubscriber: Boolean = subscription.isActive || config.viewer.isSubscriber
}
