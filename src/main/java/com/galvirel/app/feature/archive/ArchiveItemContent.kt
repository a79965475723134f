package com.galvirel.app.feature.archive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.components.ContentListRow

/**
 * Draws the row at a given index of items. An index outside items throws at the lookup.
 */
internal class ArchiveItemContent(
    private val items: List<ContentSummary>,
    private val onContentClick: (ContentSummary, String) -> Unit,
    private val queueTitle: String,
    private val queueItems: List<ContentSummary>,
    private val nowPlaying: ArchiveNowPlaying,
    private val likedBadgeVisible: Boolean,
    private val likedIds: Set<String>,
    private val selectedItem: MutableState<ContentSummary?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The id is matched as a string against nowPlaying.mediaId and likedIds, so both must use
        // the same string form.
        val id = item.id.toString()
        // A click passes a queue key archive:title|id|ids. For title Jazz, item 7 and queue ids
        // 3,7,9 it reads archive:Jazz|7|3,7,9. Collections never show as playing.
        ContentListRow(
            title = item.title,
            subtitle = archiveSubtitle(item),
            imageUrl = item.imageUrl,
            onClick = remember(onContentClick, item, queueTitle, queueItems) {
                { onContentClick(item, "archive:$queueTitle|$id|${queueItems.joinToString(",") { it.id.toString() }}") }
            },
            onLongClick = remember(item) { { selectedItem.value = item } },
            onMenuClick = remember(item) { { selectedItem.value = item } },
            isPlaying = !item.isCollection && nowPlaying.mediaId == id,
            isResumePlaying = nowPlaying.isPlaying,
            isVipLocked = item.requiresVip,
            showLikedBadge = likedBadgeVisible && likedIds.contains(id)
        )
    }
}
