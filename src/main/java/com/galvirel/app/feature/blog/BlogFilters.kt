/*
 * Holds the criteria for a blog listing; posts() drops blank category, tag, search, after and
 * before values.
 */
package com.galvirel.app.feature.blog

data class BlogFilters(
    val category: String = "",
    val tag: String        = "",
    val search: String     = "",
    val author: String?    = null,
    val after: String      = "",
    val before: String     = "",
    val orderBy: BlogOrder = BlogOrder.Latest,
)
