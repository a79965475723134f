package com.galvirel.app.core.model

/**
 * nextPage is null when there is no more; hasNextPage is stored separately.
 */
data class ArchivePage(
    val items: List<ContentSummary>,
    val currentPage: Int,
    val nextPage: Int?,
    val hasNextPage: Boolean,
)
