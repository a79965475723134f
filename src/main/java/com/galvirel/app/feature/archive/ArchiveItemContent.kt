/*
 * Renders one archive list row for a lazy-list index. It looks up the ContentSummary at that index
 * and fills a ContentListRow with the item's text, its playback state compared against nowPlaying,
 * and a liked badge. Long-press and the more action both write the item into selectedItem, the
 * MutableState shared with whoever built this slot.
 */
package com.galvirel.app.feature.archive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.ui.components.ComposableSlot2
import com.galvirel.app.ui.components.ContentListRow

internal class ArchiveItemContent(
    private val items: List<ContentSummary>,
    private val onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    private val queueTitle: String,
    private val queueItems: List<ContentSummary>,
    private val nowPlaying: ArchiveNowPlaying,
    private val likedBadgeVisible: Boolean,
    private val likedIds: Set<String>,
    private val selectedItem: MutableState<ContentSummary?>
) : ComposableSlot2<LazyItemScope, Int>() {
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // The string form of the id is what both nowPlaying.mediaId and likedIds are compared
        // against.
        val id = item.id.toString()
        // A click plays the item queued with queueItems under queueTitle. Collections never show as
        // playing.
        ContentListRow(
            title = item.title,
            subtitle = item.archiveSubtitle(),
            imageUrl = item.imageUrl,
            onClick = remember(onContentClick, item, queueTitle, queueItems) {
                // The action is remembered on these four keys, so it is rebuilt only when one of
                // them changes.
                ArchiveContentClickAction(onContentClick, item, queueTitle, queueItems, 0)
            },
            onLongClick = remember(item) { { selectedItem.value = item } },
            onMore = remember(item) { { selectedItem.value = item } },
            selected = !item.isCollection && nowPlaying.mediaId == id,
            playing = nowPlaying.isPlaying,
            isVip = item.requiresVip,
            isFavorite = likedBadgeVisible && likedIds.contains(id)
        )
    }
}
