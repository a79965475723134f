/*
 * A suspend block over a CoroutineScope that resets the drag-to-dismiss state when the visible
 * flag is true, zeroing the vertical offset and clearing the dismissing flag.
 */
package com.galvirel.app.feature.collection

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PlayerDragResetAction(
    private val visible: Boolean,
    private val dragOffsetY: MutableFloatState,
    private val isDragDismissing: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (visible) {
            dragOffsetY.floatValue = 0f
            isDragDismissing.value = false
        }
    }
}
