/*
 * Turns a scroll-to-top request into a click-style callback: invoke launches a coroutine in scope
 * and returns at once, and both branches animate state back to item 0.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// classId picks which scroll-to-top coroutine is launched
class ArchiveScrollLaunchAction(
    private val scope: CoroutineScope,
    private val state: LazyListState,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> scope.launch { state.animateScrollToItem(0) }
            else -> scope.launch { archiveListScrollEffect(state) }
        }
    }
}
