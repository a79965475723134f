package com.galvirel.app.feature.explore

import com.galvirel.app.ui.components.ComposableSlot2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.profile.ProfileContentListState
import com.galvirel.app.ui.components.ContentListRow

/**
 * Item content of the content lists (recently played, liked posts and the like): a row for each
 * index of [items]. A tap plays the item queued with the list under [queueTitle]; the menu hands
 * the item to [onMore], a callback or the state of the options sheet.
 */
class ExploreRailItemContent(
    private val items: List<*>,
    private val onContentClick: Function2<*, *, *>,
    private val queueTitle: String,
    // The queue: a list of items, or the list state that holds them.
    private val queue: Any?,
    private val onMore: Any?,
    private val classId: Int,
) : ComposableSlot2<LazyItemScope, Int>() {
    constructor(items: List<*>, onMore: Function1<*, *>, onContentClick: Function2<*, *, *>, queueTitle: String, queue: List<*>) :
        this(items, onContentClick, queueTitle, queue, onMore, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        val item = items[index] as ContentSummary
        val queueItems = (if (queue is ProfileContentListState) queue.items else queue) as List<ContentSummary>
        val showMore = {
            when (onMore) {
                is MutableState<*> -> (onMore as MutableState<ContentSummary?>).value = item
                else -> (onMore as (ContentSummary) -> Unit)(item)
            }
        }
        ContentListRow(
            title = item.title,
            subtitle = item.subtitle,
            imageUrl = item.imageUrl,
            onClick = { (onContentClick as (ContentSummary, PlaybackQueueContext) -> Unit)(item, PlaybackQueueContext(queueTitle, queueItems)) },
            onMore = showMore,
            onLongClick = showMore,
            isVip = item.requiresVip,
        )
    }
}
