/*
 * Immutable value holding one blog author's id, name, slug and avatar URL.
 */
package com.galvirel.app.feature.blog

data class BlogAuthor(
    val id: Long,
    val name: String,
    val slug: String,
    val avatarUrl: String,
)
