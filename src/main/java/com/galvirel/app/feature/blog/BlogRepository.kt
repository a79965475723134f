/*
 * Fetches blog categories, one post with its related posts, or a page of posts through
 * MusicSaraApi, and maps the JSON into BlogTerm, BlogPost, BlogPostDetail and BlogPage. A null
 * from jsonObjectOrNull is replaced by an empty JsonObject, so replies fall back to defaults. Only
 * post() throws, and only when no post is present.
 */
package com.galvirel.app.feature.blog

import com.galvirel.app.core.network.MusicSaraApi

import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.string
import kotlinx.serialization.json.JsonObject

class BlogRepository(private val api: MusicSaraApi) {

    suspend fun categories(): List<BlogTerm> {
        val obj = api.blogCategories(emptyMap()).jsonObjectOrNull() ?: JsonObject(emptyMap())
        val items = obj.optArray("items")
        return items.mapNotNull { it.jsonObjectOrNull()?.toBlogTerm() }
    }

    suspend fun post(id: Long, relatedPerPage: Int = 6): BlogPostDetail {
        // The related count is clamped to 1..20 before it is sent, so 0 becomes 1 and 50 becomes
        // 20.
        val obj = api.blogPost(id, mapOf("related_per_page" to relatedPerPage.coerceIn(1, 20).toString()))
            .jsonObjectOrNull() ?: JsonObject(emptyMap())
        // A missing post object, or one without an id, throws instead of falling back like the
        // other fields.
        val post = obj.optObject("post")?.toBlogPost()
            ?: throw IllegalArgumentException("Blog response did not include a post.")
        // Related entries that are not objects or lack an id are skipped.
        val related = obj.optArray("related").mapNotNull { it.jsonObjectOrNull()?.toBlogPost() }
        return BlogPostDetail(post, ArrayList(related))
    }

    suspend fun posts(page: Int, perPage: Int, filters: BlogFilters): BlogPage {
        val query = buildMap<String, String> {
            // Pages below 1 become 1 and the page size is clamped to 1..50, so 0 sends 1 and 100
            // sends 50.
            put("page", page.coerceAtLeast(1).toString())
            put("per_page", perPage.coerceIn(1, 50).toString())
            put("orderby", filters.orderBy.apiValue)
            // Sort direction is fixed at descending; only the sort field comes from the filters.
            put("order", "DESC")
            // Blank or whitespace-only values are left out; others are sent untrimmed.
            filters.category.takeIf { it.isNotBlank() }?.let { put("category", it) }
            filters.tag.takeIf { it.isNotBlank() }?.let { put("tag", it) }
            filters.search.takeIf { it.isNotBlank() }?.let { put("search", it) }
            filters.after.takeIf { it.isNotBlank() }?.let { put("after", it) }
            filters.before.takeIf { it.isNotBlank() }?.let { put("before", it) }
        }
        val envelope = api.blogPosts(query).jsonObjectOrNull() ?: JsonObject(emptyMap())
        val items = envelope.optArray("items")
            .mapNotNull { it.jsonObjectOrNull()?.toBlogPost() }
        val p = envelope.optObject("pagination")
        val pagination = if (p != null) {
            // Each absent field falls back on its own: page 1, 12 per page, zero totals.
            val currentPage = p.int("current_page") ?: 1
            val perPageVal = p.int("per_page") ?: 12
            val totalItems = p.int("total_items") ?: 0
            val totalPages = p.int("total_pages") ?: 0
            // Anything other than a literal true/false falls back to comparing the page numbers.
            val hasMore = p["has_more"]?.toString()?.trim('"')
                ?.let {
                    // The element's JSON text has its quotes trimmed, so both the boolean true and
                    // the string "true" match.
                    when (it) {
                        "true" -> true
                        "false" -> false
                        else -> null
                    }
                } ?: (currentPage < totalPages)
            // For example, with no has_more, current_page 2 of total_pages 5 gives true, and page
            // 5 of 5 gives false.
            BlogPagination(hasMore, currentPage, perPageVal, totalItems, totalPages)
        } else {
            BlogPagination(false, 1, 12, 0, 0)
        }
        return BlogPage(ArrayList(items), pagination)
    }
}

/** A post of the blog API; missing fields are empty, and the author is null without a name. */
internal fun JsonObject.toBlogPost(): BlogPost? {
    // A post without an id yields null, which the callers' mapNotNull skips.
    val id = long("id") ?: return null
    // A missing author id becomes 0.
    val author = optObject("author")?.let { a ->
        BlogAuthor(
            id = a.long("id") ?: 0L,
            name = a.string("name"),
            slug = a.string("slug"),
            avatarUrl = a.string("avatar", "avatar_url"),
        )
    }?.takeIf { it.name.isNotBlank() }
    // Only title and excerpt go through decodeBlogHtmlEntities; other text is kept as received.
    return BlogPost(
        id = id,
        slug = string("slug"),
        title = decodeBlogHtmlEntities(string("title")),
        excerpt = decodeBlogHtmlEntities(string("excerpt")),
        contentText = string("content_text"),
        contentHtml = string("content_html", "content"),
        link = string("link", "url"),
        publishedAt = string("date", "published_at"),
        modifiedAt = string("modified", "modified_at"),
        imageUrl = string("image", "image_url", "featured_image"),
        imageAlt = string("image_alt"),
        author = author,
        categories = optArray("categories").mapNotNull { it.jsonObjectOrNull()?.toBlogTerm() },
        tags = optArray("tags").mapNotNull { it.jsonObjectOrNull()?.toBlogTerm() },
        commentCount = int("comment_count", "comments") ?: 0,
        views = long("views") ?: 0L,
        readingMinutes = int("reading_minutes", "reading_time") ?: 0,
    )
}

/** A category or tag of the blog API; one without an id is skipped. */
internal fun JsonObject.toBlogTerm(): BlogTerm? {
    val id = long("id", "term_id") ?: return null
    // Only the name is entity-decoded; a missing parent or count becomes 0.
    return BlogTerm(
        id = id,
        name = decodeBlogHtmlEntities(string("name")),
        slug = string("slug"),
        description = string("description"),
        parent = long("parent") ?: 0L,
        count = int("count") ?: 0,
    )
}
