package com.galvirel.app.feature.video;

/**
 * Stateless singleton. Every Done equals every other Done, and hashCode is a fixed constant to
 * match.
 */
public final class DownloadUi$Done implements DownloadUi {
    public static final DownloadUi$Done INSTANCE = new DownloadUi$Done();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadUi$Done)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1052006882;
    }

    @Override
    public final String toString() {
        return "Done";
    }
}
