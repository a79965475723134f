/*
 * Pairs a public user profile with a page of content summaries, the page number and a next-page
 * flag, with field-wise equality, hashing and text form.
 */
package com.galvirel.app.core.model;

import java.util.ArrayList;

/** A user's profile together with a page of their playlists. */
public final class UserProfilePage {
    public final PublicUserProfile profile;
    public final ArrayList<ContentSummary> playlists;
    public final int currentPage;
    public final boolean hasNextPage;

    /**
     * Stores references as given; profile and playlists must be non-null, since equals and
     * hashCode call methods on both directly.
     */
    public UserProfilePage(PublicUserProfile profile, ArrayList<ContentSummary> playlists, int currentPage, boolean hasNextPage) {
        this.profile = profile;
        this.playlists = playlists;
        this.currentPage = currentPage;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserProfilePage) {
                UserProfilePage page = (UserProfilePage) o;
                PublicUserProfile profile = page.profile;
                // profile is compared with its own equals first, then playlists element by element
                // in order, then the page number and flag.
                if (this.profile.equals(profile) && playlists.equals(page.playlists) && currentPage == page.currentPage
                        && hasNextPage == page.hasNextPage) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same factor-31 folding as the other page type, over four fields ending with the flag's
        // 1231 or 1237.
        int i = profile.hashCode() * 31;
        int i1 = (playlists.hashCode() + i) * 31;
        int m = (i1 + Integer.hashCode(currentPage)) * 31;
        return Boolean.hashCode(hasNextPage) + m;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UserProfilePage(profile=").append(profile)
                .append(", playlists=").append(playlists).append(", currentPage=").append(currentPage)
                .append(", hasNextPage=").append(hasNextPage).append(")").toString();
    }
}
