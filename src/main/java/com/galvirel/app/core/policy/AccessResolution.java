package com.galvirel.app.core.policy;

/** How the caller may proceed. */
public enum AccessResolution {
    /**
     * Declaration order sets the ordinals, so add new outcomes at the end.
     */
    Allowed,
    Demo,
    LoginRequired,
    SubscriptionRequired
}
