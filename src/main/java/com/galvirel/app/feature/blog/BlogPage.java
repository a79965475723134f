/*
 * Pairs one page of blog posts with the pagination describing it, as a value object compared by
 * both fields. The posts list is a mutable ArrayList, so equals and hashCode read its current
 * contents. Changing it after use as a map key changes the hash.
 */
package com.galvirel.app.feature.blog;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** One fetched page of the blog listing: the posts plus the pagination describing it. */
public final class BlogPage {
    @NonNull public final ArrayList<BlogPost> posts;
    @NonNull public final BlogPagination pagination;

    public BlogPage(@NonNull ArrayList<BlogPost> posts, @NonNull BlogPagination pagination) {
        this.posts = posts;
        this.pagination = pagination;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlogPage)) return false;
        BlogPage that = (BlogPage) other;
        return posts.equals(that.posts) && pagination.equals(that.pagination);
    }

    @Override
    public int hashCode() {
        return posts.hashCode() * 31 + pagination.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "BlogPage(posts=" + posts + ", pagination=" + pagination + ")";
    }
}
