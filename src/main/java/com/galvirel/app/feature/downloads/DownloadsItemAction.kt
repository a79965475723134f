/*
 * Two click handlers written as function objects. One switches the downloads list into selection
 * mode, using remote URLs as selection keys. The other starts playback of a content item, passing
 * the current list as its queue context. Both act only on state handed in at construction.
 */
package com.galvirel.app.feature.downloads

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.profile.ProfileContentListState
import com.galvirel.app.ui.haptics.AppHaptics

// Enters selection mode with this item as the only selected entry.
class DownloadsItemAction(
    private val item: DownloadItem,
    private val selectionMode: MutableState<Boolean>,
    private val selected: MutableState<Set<String>>,
    private val haptics: AppHaptics,
) : () -> Unit {
    override fun invoke() {
        // If selection mode is already on, a repeat press does nothing, so the current selection
        // is not replaced.
        if (!selectionMode.value) {
            haptics.fire(AppHaptics.Effect.HEAVY, 0)
            selectionMode.value = true
            // The remote URL is the selection key, the same key DownloadsSelectionSync checks
            // against.
            selected.value = setOf(item.remoteUrl)
        }
    }
}

// Plays the item with the whole list as its queue.
class ContentPlayAction(
    private val onPlay: (ContentSummary, PlaybackQueueContext) -> Unit,
    private val item: ContentSummary,
    private val source: String,
    private val state: ProfileContentListState,
) : () -> Unit {
    override fun invoke() {
        // state.items is read when the click happens, so the queue matches the list at that
        // moment.
        onPlay(item, PlaybackQueueContext(source, state.items))
    }
}
