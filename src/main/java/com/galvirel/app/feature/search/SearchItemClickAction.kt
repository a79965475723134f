/*
 * On a click, a genre item opens the archive, seeded with its title. Any other type goes to the
 * content callback together with a queue titled by the trimmed query and holding the filtered
 * results.
 */
package com.galvirel.app.feature.search

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.archive.ArchiveSeed

internal class SearchItemClickAction(
    private val item: ContentSummary,
    private val onOpenArchive: (ArchiveSeed) -> Unit,
    private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    private val trimmedQuery: String,
    private val filteredResults: List<ContentSummary>
) : () -> Unit {
    override fun invoke() {
        val item = item
        if (item.type == "genre") {
            onOpenArchive(
                ArchiveSeed(
                    title = item.title,
                    filters = buildMap {
                        // The filter map is filled only for a positive id. For example, id 12
                        // gives {"genre_id": "12"}, while id 0 gives an empty map.
                        if (item.id > 0L) put("genre_id", item.id.toString())
                    }
                )
            )
        } else {
            // The queue is the whole filtered list, not just the clicked item, so playback can
            // continue through the other results.
            onContentClick(
                item,
                PlaybackQueueContext(
                    queueTitle = trimmedQuery,
                    items = filteredResults
                )
            )
        }
    }
}
