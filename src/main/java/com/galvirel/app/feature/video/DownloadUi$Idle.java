package com.galvirel.app.feature.video;

/**
 * Stateless singleton. Every Idle equals every other Idle, and hashCode is a fixed constant to
 * match.
 */
public final class DownloadUi$Idle implements DownloadUi {
    public static final DownloadUi$Idle INSTANCE = new DownloadUi$Idle();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadUi$Idle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1051868560;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
