package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.MutableState
import androidx.datastore.core.`DataStoreImpl$data$1$3`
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
