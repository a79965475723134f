package com.galvirel.app.core.model;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

/** ProfileMenuConfig — profile page menu visibility. */
public final class ProfileMenuConfig {
    /**
     * One flag per profile menu entry; all eleven default to true.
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
     * Eleven positional booleans in field order; a swapped pair compiles silently, so check the
     * order at call sites.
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
     * Default config shows every menu entry.
     */
    public ProfileMenuConfig() {
        this(true, true, true, true, true, true, true, true, true, true, true);
    }

    /**
     * Returns false at the first differing flag; all eleven must match for equality.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileMenuConfig)) {
            return false;
        }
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

    /**
     * Combines the same eleven flags as equals, so equal configs always hash alike.
     */
    @Override
    public final int hashCode() {
        int m = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Boolean.hashCode(publicProfile)
                * 31, 31, playlists), 31, likes), 31, followedPlaylists), 31, followedArtists), 31, downloads), 31,
                history), 31, subscription), 31, transactions), 31, notifications);
        return Boolean.hashCode(settings) + m;
    }

    @Override
    public final String toString() {
        return Scale$$ExternalSyntheticOutline0.m(new StringBuilder("ProfileMenuConfig(publicProfile=")
                .append(publicProfile).append(", playlists=").append(playlists).append(", likes=").append(likes)
                .append(", followedPlaylists=").append(followedPlaylists).append(", followedArtists=")
                .append(followedArtists).append(", downloads=").append(downloads).append(", history=").append(history)
                .append(", subscription=").append(subscription).append(", transactions=").append(transactions)
                .append(", notifications=").append(notifications).append(", settings="), settings, ")");
    }
}
