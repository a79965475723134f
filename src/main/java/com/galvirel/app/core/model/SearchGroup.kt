package com.galvirel.app.core.model

/**
 * Search results of one type, grouped under a key and a display label.
 */
data class SearchGroup(
    val key: String,
    val label: String,
    val items: List<ContentSummary>,
)
