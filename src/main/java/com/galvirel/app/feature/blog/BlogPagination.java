/*
 * Holds the paging numbers for a blog listing response in a value object that is compared field by
 * field.
 */
package com.galvirel.app.feature.blog;

import androidx.annotation.NonNull;

/** Paging state that accompanies a blog listing response. */
public final class BlogPagination {
    public final int currentPage;
    public final int perPage;
    public final int totalItems;
    public final int totalPages;
    /**
     * Stored as its own field rather than derived from currentPage and totalPages, so this class
     * does not check the two against each other.
     */
    public final boolean hasMore;

    /**
     * The constructor takes hasMore first, unlike the field and toString order, so positional
     * callers must pass the boolean before the four ints.
     */
    public BlogPagination(boolean hasMore, int currentPage, int perPage, int totalItems, int totalPages) {
        this.currentPage = currentPage;
        this.perPage = perPage;
        this.totalItems = totalItems;
        this.totalPages = totalPages;
        this.hasMore = hasMore;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlogPagination)) return false;
        BlogPagination that = (BlogPagination) other;
        return currentPage == that.currentPage
                && perPage == that.perPage
                && totalItems == that.totalItems
                && totalPages == that.totalPages
                && hasMore == that.hasMore;
    }

    @Override
    public int hashCode() {
        // Folds all five fields with multiplier 31. E.g. 1, 10, 25, 3, true gives
        // ((((1*31+10)*31+25)*31+3)*31)+1231 = 1246780.
        int result = Integer.hashCode(currentPage) * 31;
        result = (result + Integer.hashCode(perPage)) * 31;
        result = (result + Integer.hashCode(totalItems)) * 31;
        result = (result + Integer.hashCode(totalPages)) * 31;
        return result + Boolean.hashCode(hasMore);
    }

    @NonNull
    @Override
    public String toString() {
        return "BlogPagination(currentPage=" + currentPage + ", perPage=" + perPage + ", totalItems=" + totalItems
                + ", totalPages=" + totalPages + ", hasMore=" + hasMore + ")";
    }
}
