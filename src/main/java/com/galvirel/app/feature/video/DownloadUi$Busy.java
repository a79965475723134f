package com.galvirel.app.feature.video;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

public final class DownloadUi$Busy implements DownloadUi {
    /**
     * Stored as given with no clamping, so values outside 0 to 100 are kept and compared as-is.
     */
    public final int percent;

    public DownloadUi$Busy(int percent) {
        this.percent = percent;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadUi$Busy)) {
            return false;
        }
        DownloadUi$Busy busy = (DownloadUi$Busy) o;
        return percent == busy.percent;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(percent);
    }

    @Override
    public final String toString() {
        return NetworkType$EnumUnboxingLocalUtility.m(new StringBuilder("Busy(percent="), percent, ")");
    }
}
