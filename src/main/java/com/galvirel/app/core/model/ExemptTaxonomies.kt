package com.galvirel.app.core.model

/**
 * Taxonomy ids and lowercased post types that stay free under a VIP policy. Empty by default.
 */
data class ExemptTaxonomies(
    val categories: Set<Long> = emptySet(),
    val tags: Set<Long> = emptySet(),
    val artists: Set<Long> = emptySet(),
    val genres: Set<Long> = emptySet(),
    val types: Set<String> = emptySet(),
)
