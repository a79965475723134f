/*
 * Holds two Compose content pieces for the archive list. ArchiveListContent stores every argument
 * of an ArchiveList call and replays that call when invoked with a Composer and flags.
 * ArchiveListBody draws inside a Box: an empty list gets a full-size LazyColumn with one
 * empty-state item, while a non-empty list gets a padded LazyColumn built by the home feature's
 * list content plus an animated overlay at the bottom end. Both bottom paddings add the current
 * bottom chrome inset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import com.galvirel.app.ui.components.composable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.blog.BlogArticleLambda
import com.galvirel.app.feature.home.ArchiveListContent as ArchiveListItems
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import kotlinx.coroutines.internal.ContextScope

/**
 * Every field but hiddenItems and externalSearch maps to the ArchiveList parameter of the same
 * name; those two go through updateChangedFlags into the last two positions.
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
    override fun invoke(composer: Composer, changed: Int) {
        // The composer is passed through unchanged, and the first flag word gets bit 1 set before
        // updateChangedFlags, e.g. hiddenItems 6 becomes 7; externalSearch goes in without that
        // bit.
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

/**
 * Body for a BoxScope slot: selectedItem is handed to the list builder, showScrollToTop drives the
 * overlay, and scope goes only to the overlay's content.
 */
internal class ArchiveListBody(
    private val items: List<ContentSummary>,
    private val onEmptyAction: () -> Unit,
    private val listState: LazyListState,
    private val onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    private val queueTitle: String,
    private val nowPlaying: ArchiveNowPlaying,
    private val likedBadgeVisible: Boolean,
    private val likedIds: Set<String>,
    private val isLoadingMore: Boolean,
    private val loadMoreError: String?,
    private val onRetryLoadMore: () -> Unit,
    private val selectedItem: MutableState<ContentSummary?>,
    private val showScrollToTop: State<Boolean>,
    private val scope: ContextScope
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // apply makes the BoxScope the receiver, which the overlay's align modifier needs because
        // align exists only on BoxScope.
        boxScope.apply {
            // An empty items list shows only the empty item, with no listState, padding or
            // overlay, so scroll position here is not tied to listState.
            if (items.isEmpty()) {
                // The content lambda is remembered by onEmptyAction and rebuilt only when that
                // callback changes; its single item is ArchiveListEmptyItem with classId 0.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = remember<LazyListScope.() -> Unit>(onEmptyAction) {
                        { item(content = composable<@Composable LazyItemScope.() -> Unit>(ArchiveListEmptyItem(0, onEmptyAction))) }
                    }
                )
            } else {
                // Read during composition, so a change in the inset recomposes this body and both
                // bottom paddings follow it.
                val bottomChromeInset = LocalBottomChromeInset.current
                // The builder is rebuilt only when one of these keys changes. selectedItem is not
                // a key, so a different MutableState passed in with equal keys keeps the old one.
                // onRetryLoadMore also serves as onLoadMore.
                val homeList = remember(items, onContentClick, queueTitle, nowPlaying, likedBadgeVisible, likedIds, isLoadingMore, loadMoreError, onRetryLoadMore) {
                    ArchiveListItems(
                        items = items,
                        isLoadingMore = isLoadingMore,
                        loadMoreError = loadMoreError,
                        onContentClick = onContentClick,
                        queueTitle = queueTitle,
                        nowPlaying = nowPlaying,
                        likedBadgeVisible = likedBadgeVisible,
                        likedIds = likedIds,
                        selectedItem = selectedItem,
                        onLoadMore = onRetryLoadMore
                    )
                }
                // Bottom padding is 24dp plus the inset, e.g. 80dp for a 56dp inset, so the last
                // rows can scroll above the inset; rows sit 4dp apart.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 24.dp + bottomChromeInset),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = homeList
                )
                // Reading showScrollToTop.value here subscribes the body to that state, so the
                // overlay fades and scales as it flips; its bottom margin is 20dp plus the inset.
                AnimatedVisibility(
                    visible = showScrollToTop.value,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 20.dp, bottom = 20.dp + bottomChromeInset),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut(),
                    content = composable<@Composable AnimatedVisibilityScope.() -> Unit>(BlogArticleLambda(scope, 2, listState))
                )
            }
        }
    }
}
