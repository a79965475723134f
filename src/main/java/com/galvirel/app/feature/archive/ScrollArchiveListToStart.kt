/*
 * Animates the archive list back to its first item.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollArchiveListToStart(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
