/*
 * Immutable snapshot of the home screen; the defaults describe a first load with nothing shown.
 */
package com.galvirel.app.feature.home

import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.network.UiErrorMessage

data class HomeUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: UiErrorMessage? = null,
    val feed: HomeFeed = HomeFeed(),
)
