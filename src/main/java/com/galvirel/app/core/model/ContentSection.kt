/*
 * Describes one section: a key, title and type, its ContentSummary items, an optional banner, a
 * message and string filters.
 */
package com.galvirel.app.core.model

/**
 * Only key and title are required; sectionType defaults to "content" and every other field to
 * empty.
 */
data class ContentSection(
    val key: String,
    val title: String,
    val subtitle: String = "",
    val sectionType: String = "content",
    val items: List<ContentSummary> = emptyList(),
    val bannerImageUrl: String = "",
    val bannerLinkUrl: String = "",
    val message: String = "",
    val filters: Map<String, String> = emptyMap()
)
