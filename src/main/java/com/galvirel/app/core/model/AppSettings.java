/*
 * Per-user settings with final fields: four quality choices, a theme mode and a fade flag, with
 * field-wise equals, hashCode and toString. The no-argument constructor delegates to the full one
 * and leaves themeMode null, so equals and hashCode both treat that one field as nullable.
 */
package com.galvirel.app.core.model;

/** Per-user app settings. */
public final class AppSettings {
    // Playback and download quality per network type.
    public final PlaybackQualityOption wifiPlaybackQuality;
    public final PlaybackQualityOption mobilePlaybackQuality;
    public final PlaybackQualityOption wifiDownloadQuality;
    public final PlaybackQualityOption mobileDownloadQuality;

    // App-appearance
    public final AppThemeMode themeMode;
    public final boolean fadeTransitions;

    /**
     * Stores each argument as given without null checks; only themeMode may be null, because
     * hashCode dereferences the four quality fields directly.
     */
    public AppSettings(
            PlaybackQualityOption wifiPlaybackQuality,
            PlaybackQualityOption mobilePlaybackQuality,
            PlaybackQualityOption wifiDownloadQuality,
            PlaybackQualityOption mobileDownloadQuality,
            AppThemeMode themeMode,
            boolean fadeTransitions) {
        this.wifiPlaybackQuality = wifiPlaybackQuality;
        this.mobilePlaybackQuality = mobilePlaybackQuality;
        this.wifiDownloadQuality = wifiDownloadQuality;
        this.mobileDownloadQuality = mobileDownloadQuality;
        this.themeMode = themeMode;
        this.fadeTransitions = fadeTransitions;
    }

    /**
     * Default settings: automatic playback quality, 320k Wi-Fi downloads, 128k mobile downloads,
     * no theme chosen and fade transitions on.
     */
    public AppSettings() {
        this(
                PlaybackQualityOption.Auto,
                PlaybackQualityOption.Auto,
                PlaybackQualityOption.High320,
                PlaybackQualityOption.Standard128,
                (AppThemeMode) null,
                true
        );
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppSettings)) {
            return false;
        }
        AppSettings settings = (AppSettings) o;
        PlaybackQualityOption wifiPlaybackQuality = settings.wifiPlaybackQuality;
        // Fields are compared with != rather than equals, so each quality and theme value must be
        // the very same instance for two settings to be equal.
        if (this.wifiPlaybackQuality != wifiPlaybackQuality) {
            return false;
        }
        if (mobilePlaybackQuality != settings.mobilePlaybackQuality) {
            return false;
        }
        if (wifiDownloadQuality != settings.wifiDownloadQuality) {
            return false;
        }
        if (mobileDownloadQuality != settings.mobileDownloadQuality) {
            return false;
        }
        if (themeMode != settings.themeMode) {
            return false;
        }
        return fadeTransitions == settings.fadeTransitions;
    }

    @Override
    public final int hashCode() {
        // A null quality field here throws NullPointerException, unlike themeMode below, which
        // contributes 0 when null.
        int i = wifiPlaybackQuality.hashCode() * 31;
        int i1 = (mobilePlaybackQuality.hashCode() + i) * 31;
        int i2 = (wifiDownloadQuality.hashCode() + i1) * 31;
        int i3 = (mobileDownloadQuality.hashCode() + i2) * 31;
        AppThemeMode themeMode = this.themeMode;
        // With themeMode null this step only multiplies i3 by 31, so a null theme and a theme
        // whose hash is 0 give the same result.
        int i4 = (i3 + (themeMode == null ? 0 : themeMode.hashCode())) * 31;
        // fadeTransitions adds 1231 when true and 1237 when false, as Boolean.hashCode defines.
        return Boolean.hashCode(fadeTransitions) + i4;
    }

    @Override
    public final String toString() {
        // String concatenation prints an unset themeMode as null.
        return "AppSettings(wifiPlaybackQuality=" + wifiPlaybackQuality + ", mobilePlaybackQuality="
                + mobilePlaybackQuality + ", wifiDownloadQuality=" + wifiDownloadQuality + ", mobileDownloadQuality="
                + mobileDownloadQuality + ", themeMode=" + themeMode + ", fadeTransitions=" + fadeTransitions + ")";
    }
}
