/*
 * Eight player feature flags in final fields, compared, hashed and printed field by field; the
 * no-argument constructor turns every flag on.
 */
package com.galvirel.app.core.model;

/** PlayerConfig — player feature toggles. */
public final class PlayerConfig {
    public final boolean lyricsVisible;
    public final boolean sleepTimerEnabled;
    public final boolean downloadEnabled;
    public final boolean addToPlaylistEnabled;
    public final boolean shareEnabled;
    public final boolean storyShareEnabled;
    public final boolean artistCardVisible;
    public final boolean artistRelatedVisible;

    /**
     * Stores the eight flags positionally; all parameters are boolean, so a swapped argument still
     * compiles and the order must follow the field declarations.
     */
    public PlayerConfig(boolean lyricsVisible, boolean sleepTimerEnabled, boolean downloadEnabled, boolean addToPlaylistEnabled, boolean shareEnabled, boolean storyShareEnabled, boolean artistCardVisible, boolean artistRelatedVisible) {
        this.lyricsVisible = lyricsVisible;
        this.sleepTimerEnabled = sleepTimerEnabled;
        this.downloadEnabled = downloadEnabled;
        this.addToPlaylistEnabled = addToPlaylistEnabled;
        this.shareEnabled = shareEnabled;
        this.storyShareEnabled = storyShareEnabled;
        this.artistCardVisible = artistCardVisible;
        this.artistRelatedVisible = artistRelatedVisible;
    }

    public PlayerConfig() {
        // With every flag true, a default config enables lyrics, the sleep timer, downloads,
        // adding to playlists, both sharing options and both artist panels.
        this(true, true, true, true, true, true, true, true);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerConfig)) {
            return false;
        }
        // Compares the flags in declaration order, returning false at the first difference.
        PlayerConfig config = (PlayerConfig) o;
        boolean lyricsVisible = config.lyricsVisible;
        if (this.lyricsVisible != lyricsVisible) {
            return false;
        }
        if (sleepTimerEnabled != config.sleepTimerEnabled) {
            return false;
        }
        if (downloadEnabled != config.downloadEnabled) {
            return false;
        }
        if (addToPlaylistEnabled != config.addToPlaylistEnabled) {
            return false;
        }
        if (shareEnabled != config.shareEnabled) {
            return false;
        }
        if (storyShareEnabled != config.storyShareEnabled) {
            return false;
        }
        if (artistCardVisible != config.artistCardVisible) {
            return false;
        }
        return artistRelatedVisible == config.artistRelatedVisible;
    }

    @Override
    public final int hashCode() {
        // Folds the first seven flags with factor 31 and then adds the eighth; the default config
        // feeds in 1231 for every flag, and the products wrap around the int range.
        int m = ((((((Boolean.hashCode(lyricsVisible)
                * 31 + Boolean.hashCode(sleepTimerEnabled)) * 31 + Boolean.hashCode(downloadEnabled)) * 31 + Boolean.hashCode(addToPlaylistEnabled)) * 31 + Boolean.hashCode(shareEnabled)) * 31
                + Boolean.hashCode(storyShareEnabled)) * 31 + Boolean.hashCode(artistCardVisible)) * 31;
        return Boolean.hashCode(artistRelatedVisible) + m;
    }

    @Override
    public final String toString() {
        // Prints every flag by name in declaration order.
        return "PlayerConfig(lyricsVisible=" + lyricsVisible + ", sleepTimerEnabled=" + sleepTimerEnabled
                + ", downloadEnabled=" + downloadEnabled + ", addToPlaylistEnabled=" + addToPlaylistEnabled
                + ", shareEnabled=" + shareEnabled + ", storyShareEnabled=" + storyShareEnabled + ", artistCardVisible="
                + artistCardVisible + ", artistRelatedVisible=" + artistRelatedVisible + ")";
    }
}
