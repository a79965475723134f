/*
 * Immutable result of FreePlayWindow.claim: whether a play was granted, the window state to keep
 * afterwards, and how many free plays are left. Equality and hashing cover all three fields.
 */
package com.galvirel.app.core.policy;

import androidx.annotation.NonNull;

/** Result of a successful or denied free-play reservation. */
public final class FreePlayClaim {
    public final boolean allowed;
    @NonNull public final FreePlayWindow window;
    /**
     * Plays left after this claim. A denied claim reports 0. A granted claim reports max minus new
     * count, e.g. max 3 and count 1 gives 2.
     */
    public final int remaining;

    public FreePlayClaim(boolean allowed, @NonNull FreePlayWindow window, int remaining) {
        this.allowed = allowed;
        this.window = window;
        this.remaining = remaining;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FreePlayClaim)) return false;
        FreePlayClaim that = (FreePlayClaim) other;
        return allowed == that.allowed && window.equals(that.window) && remaining == that.remaining;
    }

    @Override
    public int hashCode() {
        return (Boolean.hashCode(allowed) * 31 + window.hashCode()) * 31 + Integer.hashCode(remaining);
    }

    @NonNull
    @Override
    public String toString() {
        return "FreePlayClaim(allowed=" + allowed + ", window=" + window + ", remaining=" + remaining + ")";
    }
}
