/*
 * Draws one row of a queue list that can be reordered by dragging and swiped sideways, for use
 * inside a lazy list item. An instance is built once with the shared drag state, list state,
 * thresholds and callbacks, then invoked for each item with that item's index. Each row reads
 * draggedIndex and dragOffsetY to set its scale, fade and layering, and passes its gestures to
 * rowGestures along with those same states. Callbacks get the local index plus indexOffset.
 */
package com.galvirel.app.feature.collection

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex

import com.galvirel.app.core.model.PlayerQueueEntry

import kotlinx.coroutines.CoroutineScope

import kotlin.math.abs

/**
 * Rows are looked up in items by local index, while callbacks get indexOffset added. For example,
 * with indexOffset 3 a tap on index 0 calls onClickItem(3).
 */
internal class QueueSheetItemContent(
    private val items: List<PlayerQueueEntry>,
    private val draggedIndex: MutableState<Int?>,
    private val dragOffsetY: MutableFloatState,
    private val listState: LazyListState,
    private val queueItems: MutableState<List<PlayerQueueEntry>>,
    private val indexOffset: Int,
    private val onMove: (Int, Int) -> Unit,
    private val onClickItem: (Int) -> Unit,
    private val onRemove: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val removeThresholdPx: Float,
    private val maxRevealPx: Float,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or this lookup throws.
        val entry = items[index]
        // draggedIndex holds one index or null, so at most one row is treated as dragged.
        val isDrag = draggedIndex.value == index
        // Kept as state so a running gesture sees the row's current index after moves.
        val latestIndex = rememberUpdatedState(index)

        // A dragged row springs up to 104% of its size and settles back to 100% when released.
        val scale by
            animateFloatAsState(
                if (isDrag) 1.04f else 1f,
                spring(dampingRatio = 0.75f, stiffness = 400f),
                label = "queue-row-scale",
            )
        // While any row is being dragged, every other row fades to 45% opacity. With no drag, all
        // rows stay fully opaque.
        val alpha by
            animateFloatAsState(
                if (draggedIndex.value != null && !isDrag) 0.45f else 1f,
                tween(180),
                label = "queue-row-alpha",
            )
        // Keyed by entry.id, so the swipe offset follows the entry rather than the slot and
        // restarts at zero when another entry fills this item.
        val swipeOffset = remember(entry.id) { mutableFloatStateOf(0f) }
        // Swipe progress from 0 to 1. For example, an offset of -60 with a threshold of 120 gives
        // 0.5, and any offset past the threshold clamps to 1.
        val pull = (abs(swipeOffset.floatValue) / removeThresholdPx).coerceIn(0f, 1f)
        // The dragged row skips animateItem so its position is not animated while it follows the
        // finger. zIndex 1 draws it above its neighbours.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .then(if (isDrag) Modifier else with(itemScope) { Modifier.animateItem() })
                    .zIndex(if (isDrag) 1f else 0f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The background gets the swipe progress and whether the row is being swiped left (a
            // negative offset).
            QueueRowSwipeBackground(
                pull,
                swipeOffset.floatValue < 0f,
                Modifier.matchParentSize(),
            )
            // Taps report indexOffset + index, the same shift the class applies to its other
            // callbacks.
            QueueRow(
                entry = entry,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .graphicsLayer { rowGraphicsLayer(isDrag, scale, alpha, swipeOffset, dragOffsetY) }
                        .pointerInput(entry.id) {
                            // The gesture block is keyed by entry.id, so it restarts when the
                            // entry changes. The slop and long-press timeout come from the
                            // platform view configuration.
                            val slopPx = viewConfiguration.touchSlop
                            val longPressMs = viewConfiguration.longPressTimeoutMillis
                            // A fresh gesture handler runs for each new touch-down, always reading
                            // the row's current index through latestIndex.
                            awaitEachGesture {
                                rowGestures(
                                    longPressMs = longPressMs,
                                    slopPx = slopPx,
                                    removeThresholdPx = removeThresholdPx,
                                    maxRevealPx = maxRevealPx,
                                    scope = scope,
                                    entry = entry,
                                    onMove = onMove,
                                    indexOffset = indexOffset,
                                    listState = listState,
                                    swipeOffset = swipeOffset,
                                    onRemove = onRemove,
                                    latestIndex = latestIndex,
                                    draggedIndex = draggedIndex,
                                    dragOffsetY = dragOffsetY,
                                    queueItems = queueItems,
                                )
                            }
                        },
                onClick = { onClickItem(indexOffset + index) },
            )
        }
    }
}
