package com.galvirel.app.feature.blog

/**
 * Sort orders of the blog list, in the order the filter sheet shows them; [apiValue] is the
 * server's orderby value.
 */
enum class BlogOrder(val apiValue: String) {
    Latest("date"),
    Popular("views"),
    Discussed("comment_count"),
}

/** The same orders, under the name the filter sheet's button row uses. */
typealias BlogFetchOrder = BlogOrder
