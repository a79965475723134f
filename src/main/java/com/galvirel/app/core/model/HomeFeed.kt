package com.galvirel.app.core.model

/**
 * Every list defaults to empty, so HomeFeed() is an empty feed.
 */
data class HomeFeed(
    val featuredMusics: List<ContentSummary> = emptyList(),
    val homeSections: List<ContentSection> = emptyList(),
    val genres: List<BrowseGenre> = emptyList(),
)
