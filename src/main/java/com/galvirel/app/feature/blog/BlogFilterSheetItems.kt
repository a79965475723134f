/*
 * Emits lazy-list rows for a filter sheet and a transaction list, and each row writes the user's
 * pick into a MutableState the caller owns, so a selection travels back through state rather than
 * through a callback. blogOrderItems adds one chip per BlogOrder entry and marks the entry that
 * equals order.value. transactionItems adds one TransactionCard per transaction.
 */
package com.galvirel.app.feature.blog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galvirel.app.core.model.SubscriptionTransaction
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.TransactionCard

internal fun LazyListScope.blogOrderItems(order: MutableState<BlogOrder>) {
    items(BlogOrder.entries) { item ->
        val selected = order.value == item
        // remember, keyed on the state and the entry, keeps the same click lambda across
        // recompositions, so the chip receives a stable onClick.
        val onClick = remember(order, item) { { order.value = item } }
        // The label is chosen by ordinal position, not by entry name, so reordering BlogOrder
        // swaps the labels, and any entry at index 3 or above throws.
        val label = when (item.ordinal) {
            0 -> tx("blog.ca3e0f", "\u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646")
            1 -> tx("blog.d6c9a6", "\u0645\u062d\u0628\u0648\u0628\u200c\u062a\u0631\u06cc\u0646")
            2 -> tx("blog.009a1a", "\u067e\u0631\u0628\u062d\u062b\u200c\u062a\u0631\u06cc\u0646")
            else -> throw NoWhenBranchMatchedException()
        }
        BlogFilterChip(label = label, selected = selected, onClick = onClick)
    }
}

internal fun LazyListScope.transactionItems(
    transactions: List<SubscriptionTransaction>,
    selectedTransaction: MutableState<SubscriptionTransaction?>,
) {
    items(transactions) { transaction ->
        val onUse = remember(transaction) { { selectedTransaction.value = transaction } }
        TransactionCard(transaction, onUse)
    }
}
