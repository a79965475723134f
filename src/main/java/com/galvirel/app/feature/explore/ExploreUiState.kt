/*
 * Immutable explore screen state: a loading flag, an optional error message and the feed.
 */
package com.galvirel.app.feature.explore

import com.galvirel.app.core.model.HomeFeed

data class ExploreUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val feed: HomeFeed = HomeFeed(),
)
