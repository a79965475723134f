/*
 * Adds grid items for content summaries and list items for download folders. A click calls the
 * caller's callback. The secondary action writes the item into a MutableState that the caller owns
 * and reads. Lambdas are remembered, keyed on the item and the callback, so recomposition reuses
 * them.
 */
package com.galvirel.app.feature.userprofile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.galvirel.app.ui.components.ContentCard
import com.galvirel.app.feature.downloads.FolderRow

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadFolder

internal fun LazyGridScope.userProfileGridItems(
    contents: List<ContentSummary>,
    onContentClick: (ContentSummary) -> Unit,
    sheetItem: MutableState<ContentSummary?>,
) {
    items(contents) { summary ->
        ContentCard(
            item = summary,
            showMenu = true,
            onMoreClick = remember(summary) {
                {
                    // Writing this shared state recomposes every composable that reads sheetItem.
                    sheetItem.value = summary
                }
            },
            onClick = remember(onContentClick, summary) {
                {
                    // The key includes onContentClick, so a new callback gives a new lambda
                    // instead of keeping a stale one.
                    onContentClick.invoke(summary)
                }
            },
        )
    }
}

internal fun LazyListScope.folderItems(
    folders: List<DownloadFolder>,
    onFolderClick: (DownloadFolder) -> Unit,
    sheetItem: MutableState<DownloadFolder?>,
) {
    items(folders) { folder ->
        FolderRow(
            folder,
            remember(onFolderClick, folder) {
                {
                    onFolderClick.invoke(folder)
                }
            },
            // No long-click action for the "mymusic" folder.
            if (folder.name != "mymusic") {
                // The key is only the folder, because sheetItem is the same state object across
                // recompositions.
                remember(folder) {
                    {
                        sheetItem.value = folder
                    }
                }
            } else {
                // The comparison is exact and case-sensitive, so only a folder named exactly
                // "mymusic" gets null here.
                null
            },
        )
    }
}
