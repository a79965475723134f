package com.galvirel.app.core.policy;

import androidx.annotation.NonNull;

/**
 * The current free-listen window. {@code startedAtMs <= 0} means no active window; the window
 * resets lazily on the first {@link #claim} after it expires (or on {@link #activeAt(long)}). Immutable — every
 * operation returns a new instance.
 */
public final class FreePlayWindow {
    public final long startedAtMs;
    public final int playCount;

    public FreePlayWindow() {
        this(0L, 0);
    }

    public FreePlayWindow(long startedAtMs, int playCount) {
        this.startedAtMs = startedAtMs;
        this.playCount = playCount;
    }

    /**
     * The window as it exists at {@code nowMs}: the stored window if unexpired (a window lasts 24 hours),
     * otherwise a fresh empty window. Never persists anything.
     */
    @NonNull
    public FreePlayWindow activeAt(long nowMs) {
        // A non-positive start, a clock earlier than the start, or 24 hours (86400000 ms) elapsed
        // all yield a fresh empty window.
        if (startedAtMs <= 0 || nowMs < startedAtMs || nowMs - startedAtMs >= 86400000L) {
            return new FreePlayWindow();
        }
        // A negative stored count is clamped to 0.
        return new FreePlayWindow(startedAtMs, playCount < 0 ? 0 : playCount);
    }

    /**
     * Reserves one free play at {@code nowMs} against [maxPlays]. A fresh/expired window starts at [nowMs]; an
     * active window keeps its start and increments the count. Denies once the count reaches [maxPlays].
     */
    @NonNull
    public FreePlayClaim claim(long nowMs, int maxPlays) {
        FreePlayWindow active = activeAt(nowMs);
        // A negative maxPlays counts as 0, so every claim is denied.
        int capped = Math.max(0, maxPlays);
        // A denial returns the active window unchanged, so it neither restarts nor extends the
        // window.
        if (active.playCount >= capped) {
            return new FreePlayClaim(false, active, 0);
        }
        // A fresh window starts at nowMs. For example, maxPlays 3 with count 2 gives count 3 and
        // remaining 0.
        long windowStart = active.startedAtMs > 0 ? active.startedAtMs : nowMs;
        FreePlayWindow next = new FreePlayWindow(windowStart, active.playCount + 1);
        return new FreePlayClaim(true, next, Math.max(0, capped - next.playCount));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FreePlayWindow)) return false;
        FreePlayWindow that = (FreePlayWindow) other;
        return startedAtMs == that.startedAtMs && playCount == that.playCount;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startedAtMs) * 31 + playCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "FreePlayWindow(startedAtMs=" + startedAtMs + ", playCount=" + playCount + ")";
    }
}
