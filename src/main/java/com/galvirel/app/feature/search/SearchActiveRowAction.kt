/*
 * Runs one of four row actions chosen by kind, casting the loosely typed fields to whatever that
 * branch needs. When kind is 0, it switches the tab to "all", then sets and submits a search
 * query. When kind is 1, it pauses or resumes a download depending on its status. When kind is 2,
 * it toggles a download in a selection set. Any other kind plays an item with a queue built from a
 * list. The secondary constructor takes a DownloadItem? first and maps its arguments by name onto
 * the primary one.
 */
package com.galvirel.app.feature.search

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.collection.CollectionViewModel
import com.galvirel.app.feature.downloads.exitSelection

internal class SearchActiveRowAction(
    private val viewModel: Any?,
    private val item: Any?,
    private val selectedTab: Any?,
    private val kind: Int
) : () -> Unit {
    constructor(
        viewModel: DownloadItem?,
        selectedTab: Any?,
        item: Any?,
        kind: Int
    ) : this(
        viewModel = viewModel as Any?,
        item = item,
        selectedTab = selectedTab,
        kind = kind
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                (selectedTab as MutableState<String>).value = "all"
                (viewModel as SearchViewModel).onQueryChange(item as String)
                // The cast on the previous line smart-casts viewModel and item, so they are used
                // here without casting again.
                viewModel.submit(item)
            }
            1 -> {
                // Here the viewModel field holds the download itself. A null item or a null status
                // ends the action with no effect.
                val status = (viewModel as DownloadItem?)?.status ?: return
                // This local shadows the field: selectedTab carries the CollectionViewModel in
                // this branch, and item carries the download's URL.
                val viewModel = selectedTab as CollectionViewModel
                val remoteUrl = item as String
                // Any status not listed in either arm is ignored.
                when (status) {
                    "downloading", "queued" -> viewModel.pauseDownload(remoteUrl)
                    "failed", "paused" -> viewModel.resumeDownload(remoteUrl)
                }
            }
            2 -> {
                val selection = selectedTab as MutableState<Set<String>>
                // The cast is non-null, unlike branch 1. Toggling works this way: if the set is
                // {a, b} and the URL is a, the result is {b}.
                val remoteUrl = (viewModel as DownloadItem).remoteUrl
                selection.value = if (selection.value.contains(remoteUrl)) {
                    selection.value - remoteUrl
                } else {
                    selection.value + remoteUrl
                }
                // Emptying the set, for example toggling a out of {a}, ends selection mode through
                // the Boolean state held in item.
                if (selection.value.isEmpty()) exitSelection(item as MutableState<Boolean>, selection)
            }
            else -> {
                (viewModel as (ContentSummary, PlaybackQueueContext) -> Unit).invoke(
                    item as ContentSummary,
                    PlaybackQueueContext(queueTitle = tx("recent.f34b2e", "پیش تر شنیده اید"), items = selectedTab as List<ContentSummary>)
                )
            }
        }
    }
}
