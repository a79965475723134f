/*
 * Bundles one blog post with its related posts, as a value object. Equality and hashing compare
 * the post and the related list element by element.
 */
package com.galvirel.app.feature.blog;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** One fetched post plus its related posts. */
public final class BlogPostDetail {
    @NonNull public final BlogPost post;
    /**
     * Order matters for equality here, because ArrayList equals compares elements by position.
     */
    @NonNull public final ArrayList<BlogPost> related;

    public BlogPostDetail(@NonNull BlogPost post, @NonNull ArrayList<BlogPost> related) {
        this.post = post;
        this.related = related;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlogPostDetail)) return false;
        BlogPostDetail that = (BlogPostDetail) other;
        return post.equals(that.post) && related.equals(that.related);
    }

    @Override
    public int hashCode() {
        return post.hashCode() * 31 + related.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "BlogPostDetail(post=" + post + ", related=" + related + ")";
    }
}
