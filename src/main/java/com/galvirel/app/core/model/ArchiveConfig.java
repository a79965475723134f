/*
 * Five archive display flags in final fields, with field-wise equality, hashing and text form; the
 * no-argument constructor supplies defaults.
 */
package com.galvirel.app.core.model;

/** ArchiveConfig — archive feature toggles. */
public final class ArchiveConfig {
    /** Whether the play button is shown. */
    public final boolean playButtonVisible;
    /** Whether the "liked" badge is shown. */
    public final boolean likedBadgeVisible;
    /**
     * The three tab flags are stored as given; of these, the defaults turn on only exploreTabbed.
     */
    public final boolean homeTabbed;
    public final boolean artistTabbed;
    public final boolean exploreTabbed;

    public ArchiveConfig(boolean playButtonVisible, boolean likedBadgeVisible, boolean homeTabbed, boolean artistTabbed, boolean exploreTabbed) {
        this.playButtonVisible = playButtonVisible;
        this.likedBadgeVisible = likedBadgeVisible;
        this.homeTabbed = homeTabbed;
        this.artistTabbed = artistTabbed;
        this.exploreTabbed = exploreTabbed;
    }

    /**
     * Defaults: play button and liked badge shown, home and artist untabbed, explore tabbed.
     */
    public ArchiveConfig() {
        this(true, true, false, false, true);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArchiveConfig)) {
            return false;
        }
        ArchiveConfig config = (ArchiveConfig) o;
        boolean playButtonVisible = config.playButtonVisible;
        // Checks the flags in declaration order and returns false at the first mismatch.
        if (this.playButtonVisible != playButtonVisible) {
            return false;
        }
        if (likedBadgeVisible != config.likedBadgeVisible) {
            return false;
        }
        if (homeTabbed != config.homeTabbed) {
            return false;
        }
        if (artistTabbed != config.artistTabbed) {
            return false;
        }
        return exploreTabbed == config.exploreTabbed;
    }

    @Override
    public final int hashCode() {
        // Folds the flags with factor 31 in declaration order, each adding 1231 if true or 1237 if
        // false; the final multiply by 31 wraps around the int range, as Java int arithmetic does.
        int m = (((Boolean.hashCode(playButtonVisible)
                * 31 + Boolean.hashCode(likedBadgeVisible)) * 31 + Boolean.hashCode(homeTabbed)) * 31 + Boolean.hashCode(artistTabbed)) * 31;
        return Boolean.hashCode(exploreTabbed) + m;
    }

    @Override
    public final String toString() {
        // Lists every flag by name in declaration order.
        return new StringBuilder("ArchiveConfig(playButtonVisible=")
                .append(playButtonVisible).append(", likedBadgeVisible=").append(likedBadgeVisible)
                .append(", homeTabbed=").append(homeTabbed).append(", artistTabbed=").append(artistTabbed)
                .append(", exploreTabbed=").append(exploreTabbed).append(")").toString();
    }
}
