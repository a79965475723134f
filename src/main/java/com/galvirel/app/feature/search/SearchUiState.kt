/*
 * Immutable snapshot of the search screen. Its defaults describe an empty query with browse genres
 * still loading and no error.
 */
package com.galvirel.app.feature.search

import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.SearchResult

data class SearchUiState(
    val query: String = "",
    val isSearching: Boolean = false,
    val isLoadingBrowseGenres: Boolean = true,
    val error: String? = null,
    val history: List<String> = emptyList(),
    val browseGenres: List<BrowseGenre> = emptyList(),
    val result: SearchResult = SearchResult(),
    val suggestions: List<String> = emptyList(),
)
