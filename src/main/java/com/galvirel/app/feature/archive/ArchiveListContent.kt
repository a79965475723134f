@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController

/**
 * Holds every argument of one ArchiveList call so it can be run later as a composable lambda.
 */
class ArchiveListContent(
    private val items: List<ContentSummary>,
    private val primaryLabel: String,
    private val listState: LazyListState,
    private val selectedItems: Set<ContentSummary>,
    private val isSelecting: Boolean,
    private val nowPlaying: ArchiveNowPlaying,
    private val controller: PlayerController,
    private val onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    private val onSelect: (ContentSummary) -> Unit,
    private val onPlay: (ContentSummary) -> Unit,
    private val onRemove: (ContentSummary) -> Unit,
    private val onClearSelection: () -> Unit,
    private val showSortRow: Boolean,
    private val onRefresh: () -> Unit,
    private val canLoadMore: Boolean,
    private val sortCaption: String,
    private val onSortPick: () -> Unit,
    private val hiddenItems: Int,
    private val externalSearch: Int
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored; the flags passed on come only from hiddenItems and
     * externalSearch.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The trailing arguments are positional and must stay in this order after onSortPick.
        ArchiveList(
            items = items,
            primaryLabel = primaryLabel,
            listState = listState,
            selectedItems = selectedItems,
            isSelecting = isSelecting,
            nowPlaying = nowPlaying,
            controller = controller,
            onContentClick = onContentClick,
            onSelect = onSelect,
            onPlay = onPlay,
            onRemove = onRemove,
            onClearSelection = onClearSelection,
            showSortRow = showSortRow,
            onRefresh = onRefresh,
            canLoadMore = canLoadMore,
            sortCaption = sortCaption,
            onSortPick = onSortPick,
            composer,
            updateChangedFlags(hiddenItems or 1),
            updateChangedFlags(externalSearch)
        )
    }
}
