/*
 * Turns the list's scroll position into a flow of whether the last item is visible. Each distinct
 * value goes to a collector built with 13 and the view model, and the function suspends until its
 * coroutine is cancelled. An empty list counts as at the end, since -1 >= 0 - 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.MutableState
import com.galvirel.app.feature.`DataStoreImpl$data$1$3`

@Suppress("FunctionName")
suspend fun observeListPaging(
    listState: LazyListState,
    state: MutableState<Boolean>,
    viewModel: MyPlaylistsViewModel,
) {
    snapshotFlow { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= listState.layoutInfo.totalItemsCount - 1 }
        .collect(`DataStoreImpl$data$1$3`(13, viewModel))
}
