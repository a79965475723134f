/*
 * Registers the player queue rows with a lazy list. When invoked on a LazyListIntervalContent, it
 * reads the current queue and builds one shared row renderer from the captured states, callbacks,
 * sizes and scope. It then adds one keyed item per queue entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.foundation.lazy.itemsIndexed
import com.galvirel.app.core.model.PlayerQueueEntry
import kotlinx.coroutines.CoroutineScope

class PlayerScreenKtExternalSyntheticLambda28(
    itemsState: MutableState<*>,
    primarySize: Float,
    extraState: MutableState<*>,
    secondarySize: Float,
    scope: CoroutineScope,
    onItemAction: Function1<*, *>,
    selectedIndex: Int,
    onReorder: Function2<*, *, *>,
    listState: LazyListState,
    onItemSelected: Function1<*, *>,
    floatState: MutableFloatState
) : Function1<Any?, Any?> {
    @JvmField
    val itemsState: MutableState<*> = itemsState

    @JvmField
    val primarySize: Float = primarySize

    @JvmField
    val extraState: MutableState<*> = extraState

    @JvmField
    val secondarySize: Float = secondarySize

    @JvmField
    val scope: CoroutineScope = scope

    @JvmField
    val onItemAction: Function1<*, *> = onItemAction

    @JvmField
    val selectedIndex: Int = selectedIndex

    @JvmField
    val onReorder: Function2<*, *, *> = onReorder

    @JvmField
    val listState: LazyListState = listState

    @JvmField
    val onItemSelected: Function1<*, *> = onItemSelected

    @JvmField
    val floatState: MutableFloatState = floatState

    /**
     * The receiver must be a LazyListIntervalContent; another type makes the first cast throw.
     */
    override fun invoke(receiver: Any?): Any? {
        val content = receiver as LazyListIntervalContent
        // The number and order of the items registered in this pass come from this single read of
        // itemsState.
        val value = itemsState.value as List<*>
        // An empty list gives size 0, so no items are registered.
        // Item content gets itemsState itself as well as the captured list, so rows can reach the
        // live state and not only this read.
        val itemContent = QueueSheetItemContent(value as List<PlayerQueueEntry>, extraState as MutableState<Int?>, floatState,
                listState, itemsState as MutableState<List<PlayerQueueEntry>>, selectedIndex, onReorder as (Int, Int) -> Unit,
                onItemSelected as (Int) -> Unit, onItemAction as (Int) -> Unit, scope, primarySize, secondarySize)
        // Each key joins the entry id and its index, so an entry with id 7 at index 2 gets "7:2".
        // Two entries that share an id stay distinct, but moving an entry changes its key, so
        // after a reorder the moved rows count as new items. The one itemContent is reused for
        // every row and is told which row by index.
        content.itemsIndexed(value, key = { index, entry -> "${(entry as PlayerQueueEntry).id}:$index" }) { index, _ -> itemContent(this, index) }
        return Unit
    }
}
