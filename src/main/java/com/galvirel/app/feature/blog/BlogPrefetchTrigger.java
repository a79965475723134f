/*
 * Holds the inputs for a prefetch decision: the last visible index, the count of loaded posts and
 * whether more can be fetched. It is a value object compared by all three fields and computes no
 * decision itself.
 */
package com.galvirel.app.feature.blog;

import androidx.annotation.NonNull;

/** Listing scroll state used to decide whether the next page should be prefetched. */
public final class BlogPrefetchTrigger {
    public final int lastVisibleIndex;
    public final int loadedPosts;
    public final boolean canLoadMore;

    public BlogPrefetchTrigger(int lastVisibleIndex, int loadedPosts, boolean canLoadMore) {
        this.lastVisibleIndex = lastVisibleIndex;
        this.loadedPosts = loadedPosts;
        this.canLoadMore = canLoadMore;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlogPrefetchTrigger)) return false;
        BlogPrefetchTrigger that = (BlogPrefetchTrigger) other;
        return lastVisibleIndex == that.lastVisibleIndex
                && loadedPosts == that.loadedPosts
                && canLoadMore == that.canLoadMore;
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31. E.g. index 9, 10 loaded, canLoadMore false
        // gives (9*31+10)*31+1237 = 10196.
        int result = Integer.hashCode(lastVisibleIndex) * 31;
        result = (result + Integer.hashCode(loadedPosts)) * 31;
        return result + Boolean.hashCode(canLoadMore);
    }

    @NonNull
    @Override
    public String toString() {
        return "BlogPrefetchTrigger(lastVisibleIndex=" + lastVisibleIndex + ", loadedPosts=" + loadedPosts
                + ", canLoadMore=" + canLoadMore + ")";
    }
}
