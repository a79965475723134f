/*
 * Pairs a search tab's selection key with its shown label.
 */
package com.galvirel.app.feature.search

data class SearchTab(
    val key: String,
    val label: String,
)
