/*
 * Submits a non-blank initial query to the view model, unless the state already holds that same
 * query and is searching or already shows groups or genres.
 */
package com.galvirel.app.feature.search

internal suspend fun submitActiveQuery(
    initialQuery: String,
    state: SearchUiState,
    viewModel: SearchViewModel,
) {
    if (initialQuery.isBlank()) return
    if (state.query == initialQuery && (state.isSearching || state.result.groups.isNotEmpty() || state.result.genres.isNotEmpty())) {
        return
    }
    viewModel.onQueryChange(initialQuery)
    viewModel.submit(initialQuery)
}
