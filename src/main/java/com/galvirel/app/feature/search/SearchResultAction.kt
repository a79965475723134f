package com.galvirel.app.feature.search

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext

/**
 * The click of a content row: plays [item] with the whole [items] list as its untitled queue.
 * Every classId behaves the same.
 */
class SearchResultAction(
    private val onContentClick: Function2<*, *, *>,
    private val item: ContentSummary,
    private val items: List<*>,
    private val classId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onContentClick as (ContentSummary, PlaybackQueueContext) -> Unit)
            .invoke(item, PlaybackQueueContext(items = items as List<ContentSummary>))
    }
}
