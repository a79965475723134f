package com.galvirel.app.core.model

/**
 * Only key and title are required; sectionType otherwise falls back to "content".
 */
data class ContentSection(
    val key: String,
    val title: String,
    val subtitle: String = "",
    val sectionType: String = "content",
    val items: List<CollectionTrack> = emptyList(),
    val bannerImageUrl: String = "",
    val bannerLinkUrl: String = "",
    val message: String = "",
    val filters: Map<String, List<String>> = emptyMap()
)
