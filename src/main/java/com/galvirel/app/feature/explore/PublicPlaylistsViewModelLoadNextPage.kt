/*
 * Loads one more page and appends it to the items, clearing any error while it runs and setting
 * its own error on failure. The generation is read before anything else, so a refresh started at
 * any point during the request causes the result to be dropped.
 */
package com.galvirel.app.feature.explore

import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun PublicPlaylistsViewModel.loadNextPageStep(page: Int, state: PublicPlaylistsUiState) {
                val generation = refreshGeneration
                _uiState.update { it.copy(isLoadingMore = true, error = null) }
                runCatching {
                    preferences.session.first()
                    repository.loadPublicPlaylistsPage(
                        page = page,
                        perPage = 20,
                        filter = state.filter,
                        search = state.appliedQuery
                    )
                }.onSuccess { page ->
                    if (generation != refreshGeneration) return@onSuccess
                    // Appends to the items in the state at this moment, not to the snapshot passed
                    // in. For example, 20 items shown plus 20 loaded gives 40.
                    _uiState.update {
                        it.copy(
                            items = it.items + page.items,
                            isLoadingMore = false,
                            nextPage = page.nextPage,
                            hasNextPage = page.hasNextPage
                        )
                    }
                }.onFailure {
                    if (generation != refreshGeneration) return@onFailure
                    _uiState.update {
                        it.copy(
                            isLoadingMore = false,
                            error = tx("playlists.5b72b3", "\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f.")
                        )
                    }
                }
            }
