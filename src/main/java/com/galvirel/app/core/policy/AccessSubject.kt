/*
 * Describes a content item by the fields that access rules check.
 */
package com.galvirel.app.core.policy

/**
 * typeSlug and the id lists may be empty.
 */
data class AccessSubject(
    val title: String,
    val requiresVip: Boolean,
    val categoryIds: List<Long>,
    val tagIds: List<Long>,
    val artistIds: List<Long>,
    val genreIds: List<Long>,
    val typeSlug: String
)
