/*
 * Binds a content click to its playback queue as a no-argument function: each invoke builds a
 * fresh PlaybackQueueContext from queueTitle and items and hands it, with item, to onContentClick.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext

class ArchiveContentClickAction(
    private val onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    private val item: ContentSummary,
    private val queueTitle: String,
    private val items: List<ContentSummary>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // Both branches make the same call, so classId does not change the result.
        when (classId) {
            0 -> {
                val context = PlaybackQueueContext(queueTitle, items)
                onContentClick(item, context)
            }
            else -> {
                val context = PlaybackQueueContext(queueTitle, items)
                onContentClick(item, context)
            }
        }
    }
}
