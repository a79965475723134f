/*
 * Holds one post of the blog API; toBlogPost decodes HTML entities only in title and excerpt, and
 * counts default to zero.
 */
package com.galvirel.app.feature.blog

data class BlogPost(
    val id: Long,
    val slug: String,
    val title: String,
    val excerpt: String,
    val contentText: String,
    val contentHtml: String,
    val link: String,
    val publishedAt: String,
    val modifiedAt: String,
    val imageUrl: String,
    val imageAlt: String,
    val author: BlogAuthor?,
    val categories: List<BlogTerm>,
    val tags: List<BlogTerm>,
    val commentCount: Int,
    val views: Long,
    val readingMinutes: Int,
)
