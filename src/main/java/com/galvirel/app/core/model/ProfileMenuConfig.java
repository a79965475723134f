/*
 * Eleven profile menu visibility flags in final fields, with field-wise equality, hashing and text
 * form; the no-argument constructor shows every entry.
 */
package com.galvirel.app.core.model;

/** ProfileMenuConfig — profile page menu visibility. */
public final class ProfileMenuConfig {
    /**
     * Each field holds one entry's visibility as a plain boolean, with no further state behind it.
     */
    public final boolean publicProfile;
    public final boolean playlists;
    public final boolean likes;
    public final boolean followedPlaylists;
    public final boolean followedArtists;
    public final boolean downloads;
    public final boolean history;
    public final boolean subscription;
    public final boolean transactions;
    public final boolean notifications;
    public final boolean settings;

    /**
     * Takes eleven booleans positionally; since all share one type, a misplaced argument compiles
     * silently, so pass them in the order the fields are declared.
     */
    public ProfileMenuConfig(boolean publicProfile, boolean playlists, boolean likes, boolean followedPlaylists, boolean followedArtists, boolean downloads, boolean history, boolean subscription, boolean transactions, boolean notifications, boolean settings) {
        this.publicProfile = publicProfile;
        this.playlists = playlists;
        this.likes = likes;
        this.followedPlaylists = followedPlaylists;
        this.followedArtists = followedArtists;
        this.downloads = downloads;
        this.history = history;
        this.subscription = subscription;
        this.transactions = transactions;
        this.notifications = notifications;
        this.settings = settings;
    }

    /**
     * Every flag true, so the default menu shows all eleven entries.
     */
    public ProfileMenuConfig() {
        this(true, true, true, true, true, true, true, true, true, true, true);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileMenuConfig)) {
            return false;
        }
        // Checks all eleven flags in declaration order and returns false at the first mismatch, so
        // two configs are equal only when every flag matches.
        ProfileMenuConfig config = (ProfileMenuConfig) o;
        boolean publicProfile = config.publicProfile;
        if (this.publicProfile != publicProfile) {
            return false;
        }
        if (playlists != config.playlists) {
            return false;
        }
        if (likes != config.likes) {
            return false;
        }
        if (followedPlaylists != config.followedPlaylists) {
            return false;
        }
        if (followedArtists != config.followedArtists) {
            return false;
        }
        if (downloads != config.downloads) {
            return false;
        }
        if (history != config.history) {
            return false;
        }
        if (subscription != config.subscription) {
            return false;
        }
        if (transactions != config.transactions) {
            return false;
        }
        if (notifications != config.notifications) {
            return false;
        }
        return settings == config.settings;
    }

    @Override
    public final int hashCode() {
        // Folds ten flags as ((f1*31+f2)*31+...)*31 before the eleventh is added; with 31 raised
        // this far the sum wraps around the int range, so the value only serves hashing and is not
        // meaningful as a number.
        int m = (((((((((Boolean.hashCode(publicProfile)
                * 31 + Boolean.hashCode(playlists)) * 31 + Boolean.hashCode(likes)) * 31 + Boolean.hashCode(followedPlaylists)) * 31 + Boolean.hashCode(followedArtists)) * 31 + Boolean.hashCode(downloads)) * 31
                + Boolean.hashCode(history)) * 31 + Boolean.hashCode(subscription)) * 31 + Boolean.hashCode(transactions)) * 31 + Boolean.hashCode(notifications)) * 31;
        // settings is added last without a further multiply, the same pattern the other config
        // classes use.
        return Boolean.hashCode(settings) + m;
    }

    @Override
    public final String toString() {
        // Lists all eleven flags by name in declaration order, ending with settings.
        return new StringBuilder("ProfileMenuConfig(publicProfile=")
                .append(publicProfile).append(", playlists=").append(playlists).append(", likes=").append(likes)
                .append(", followedPlaylists=").append(followedPlaylists).append(", followedArtists=")
                .append(followedArtists).append(", downloads=").append(downloads).append(", history=").append(history)
                .append(", subscription=").append(subscription).append(", transactions=").append(transactions)
                .append(", notifications=").append(notifications).append(", settings=").append(settings).append(")").toString();
    }
}
