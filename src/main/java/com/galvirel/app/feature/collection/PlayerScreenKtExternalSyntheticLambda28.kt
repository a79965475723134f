@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.feature.search.`SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`
import com.galvirel.app.feature.search.`SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`
import kotlinx.coroutines.internal.ContextScope

/**
 * Item builder for the queue list. It receives the LazyListIntervalContent and registers one item
 * per entry in itemsState.
 */
class PlayerScreenKtExternalSyntheticLambda28(
    itemsState: MutableState<*>,
    primarySize: Float,
    extraState: MutableState<*>,
    secondarySize: Float,
    scope: ContextScope,
    onItemAction: Function1<*, *>,
    selectedIndex: Int,
    onReorder: Function2<*, *, *>,
    listState: LazyListState,
    onItemSelected: Function1<*, *>,
    floatState: ParcelableSnapshotMutableFloatState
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
    val scope: ContextScope = scope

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
    val floatState: ParcelableSnapshotMutableFloatState = floatState

    override fun invoke(receiver: Any?): Any? {
        val content = receiver as LazyListIntervalContent
        // Read once so that count, keys, content types and item content all use the same list,
        // even if itemsState is replaced afterwards.
        val value = itemsState.value as List<*>
        val keyOf = `CombinedContext$$ExternalSyntheticLambda0`(5)
        // An empty list gives size 0, so no items are registered.
        val size = value.size
        val keys = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`(keyOf,
                value, 4)
        val contentTypes = `SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`(value,
                11, false)
        // Item content gets itemsState itself as well as the captured list, so rows can reach the
        // live state and not only this read.
        val itemContent = `PlayerScreenKt$QueueSheetContent$lambda$111$lambda$109$lambda$108$$inlined$itemsIndexed$default$3`(value,
                primarySize, extraState, secondarySize, scope, onItemAction, selectedIndex, itemsState, onReorder, listState, onItemSelected, floatState)
        content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -1091073711))
        return Unit
    }
}
