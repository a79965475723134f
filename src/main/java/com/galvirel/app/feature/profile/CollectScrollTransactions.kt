/*
 * Watches a LazyListState for whether its last item is visible and feeds that flag through
 * `DataStoreImpl$data$1$3` to a SubscriptionTransactionsViewModel; the object is itself a suspend
 * block and ignores the scope it receives.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.galvirel.app.feature.`DataStoreImpl$data$1$3`


import kotlinx.coroutines.CoroutineScope

internal class CollectScrollTransactions(private val listState : LazyListState, private val state : MutableState<*>, private val viewModel : SubscriptionTransactionsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope : CoroutineScope) {
        collectScrollTransactions(listState, state, viewModel)
    }
    
    // Observes the list scroll position and hands every emitted value to the view model.
    private suspend fun collectScrollTransactions(lazyList : LazyListState, mutableState : MutableState<*>, subscriptionTransactionsViewModel : SubscriptionTransactionsViewModel) {
        // The flag turns true once the last visible index reaches the final index: with 20 items
        // and index 19 visible, 19 >= 19. An empty list gives -1 >= -1, so it also counts as the
        // end.
        val scrollIndexLambda = { (lazyList.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= lazyList.layoutInfo.totalItemsCount - 1 }
        val transactionsCollector = `DataStoreImpl$data$1$3`(15, subscriptionTransactionsViewModel)
        // The collect call suspends for as long as the calling coroutine runs.
        snapshotFlow(scrollIndexLambda).collect(transactionsCollector)
    }
}
