@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.MutableState
import com.galvirel.app.feature.`DataStoreImpl$data$1$3`
import com.galvirel.app.feature.blog.`BlogScreenKt$BlogScreen$8$1$$ExternalSyntheticLambda0`

/**
 * Suspends for as long as the snapshot flow is collected, which lasts until the calling coroutine
 * is cancelled.
 */
@Suppress("FunctionName")
suspend fun observeListPaging(
    listState: LazyListState,
    state: MutableState<Boolean>,
    viewModel: MyPlaylistsViewModel,
) {
    AnchoredGroupPath.snapshotFlow(`BlogScreenKt$BlogScreen$8$1$$ExternalSyntheticLambda0`(listState, state, 2))
        .collect(`DataStoreImpl$data$1$3`(13, viewModel))
}
