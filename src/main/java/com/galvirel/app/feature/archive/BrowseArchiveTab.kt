/*
 * Immutable pairing of a tab key with its display label.
 */
package com.galvirel.app.feature.archive

data class BrowseArchiveTab(
    val key: String,
    val label: String
)
