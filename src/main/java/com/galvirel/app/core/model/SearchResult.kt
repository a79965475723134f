/*
 * Search output; every list defaults to empty, so a bare instance holds no results.
 */
package com.galvirel.app.core.model

data class SearchResult(
    val groups: List<SearchGroup> = emptyList(),
    val genres: List<ContentSummary> = emptyList(),
    val playlists: List<ContentSummary> = emptyList(),
)
