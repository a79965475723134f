package com.galvirel.app.core.media;

/** What a media file is requested for: streaming or offline download. */
public enum MediaPurpose {
    Stream("stream"),
    Download("download");

    /**
     * String form kept apart from the constant name, so renaming a constant leaves it unchanged.
     */
    public final String value;

    MediaPurpose(String value) {
        this.value = value;
    }
}
