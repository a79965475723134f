/*
 * Suspends while listState animates to its first item, returning once that animation ends.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState

suspend fun archiveListScrollEffect(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
