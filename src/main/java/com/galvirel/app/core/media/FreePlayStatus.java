/*
 * Immutable quota snapshot, compared, hashed and printed field by field, so two snapshots holding
 * the same four numbers count as equal.
 */
package com.galvirel.app.core.media;

/** Free Play quota snapshot. */
public final class FreePlayStatus {
    public final int limit;
    public final int used;
    public final int remaining;
    public final long windowStartedAtMs;

    /**
     * Stores the four values as given; nothing here checks that remaining equals limit minus used
     * or that any count is non-negative.
     */
    public FreePlayStatus(int limit, int used, int remaining, long windowStartedAtMs) {
        this.limit = limit;
        this.used = used;
        this.remaining = remaining;
        this.windowStartedAtMs = windowStartedAtMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FreePlayStatus)) {
            return false;
        }
        FreePlayStatus status = (FreePlayStatus) o;
        int limit = status.limit;
        if (this.limit != limit) {
            return false;
        }
        if (used != status.used) {
            return false;
        }
        if (remaining != status.remaining) {
            return false;
        }
        return windowStartedAtMs == status.windowStartedAtMs;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with factor 31; for example limit 5, used 2,
        // remaining 3, windowStartedAtMs 0 gives ((5*31+2)*31+3)*31 + 0 = 150970.
        int i = Integer.hashCode(limit) * 31;
        int m = (i + Integer.hashCode(used)) * 31;
        int m1 = (m + Integer.hashCode(remaining)) * 31;
        return Long.hashCode(windowStartedAtMs) + m1;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FreePlayStatus(limit=").append(limit).append(", used=").append(used)
                .append(", remaining=").append(remaining).append(", windowStartedAtMs=");
        return builder.append(windowStartedAtMs).append(")").toString();
    }
}
