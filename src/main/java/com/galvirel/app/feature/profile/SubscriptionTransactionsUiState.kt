/*
 * Immutable screen state for a paged subscription-transaction list: load, refresh, load-more and
 * login flags, loaded items, error text and paging position.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.SubscriptionTransaction

data class SubscriptionTransactionsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val requiresLogin: Boolean = false,
    val items: List<SubscriptionTransaction> = emptyList(),
    val error: String? = null,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val hasNextPage: Boolean = false,
)
