package com.galvirel.app.feature.blog

/** A blog term. */
data class BlogTerm(
    val id: Long,
    val name: String,
    val slug: String,
    val description: String,
    val parent: Long,
    val count: Int,
)
