/*
 * Shows the download folders that DownloadedFoldersViewModel emits, either as a list of FolderRow
 * items or as an empty state when there are none. The only shared screen state is deleteTarget. A
 * long press on a row sets it, and that value both opens the confirmation dialog and names the
 * folder that confirming deletes. Confirming calls deleteFolder first and then clears
 * deleteTarget. Cancelling or dismissing only clears it. FolderStatsRow is separate: it turns the
 * size of any list into a localized count label.
 */
package com.galvirel.app.feature.downloads

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudDownload
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material.icons.rounded.FolderOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.downloader.displayFolderName
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * Route `downloads/folders`: every download folder. A tap opens the folder ([onSelect] gets its
 * name); a long press on any folder but "mymusic" offers to delete it. The action button opens
 * the downloads manager ([onMenuAction]).
 */
@Composable
fun DownloadedFoldersScreen(
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
    onMenuAction: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DownloadedFoldersViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED. Each new emission recomposes
    // the list.
    val folders by viewModel.folders.collectAsStateWithLifecycle()
    // Null means no dialog is shown. This uses remember rather than rememberSaveable, so a pending
    // delete is lost on a configuration change.
    val deleteTarget = remember { mutableStateOf<DownloadFolder?>(null) }
    Column(modifier = modifier.fillMaxSize().background(appBackground).navigationBarsPadding()) {
        DownloadsTopBar(tx("downloads.folders", "پوشه‌های دانلود"), onBack) {
            IconButton(onClick = onMenuAction) {
                Icon(Icons.Rounded.CloudDownload, contentDescription = tx("downloads.9135e1", "دانلودها"))
            }
        }
        // The empty state replaces the list entirely. The top bar stays visible either way.
        if (folders.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp), contentAlignment = Alignment.Center) {
                DownloadsEmptyState(
                    vector = Icons.Rounded.FolderOpen,
                    title = tx("downloads.no_folders", "هنوز چیزی دانلود نکرده‌اید"),
                    subtitle = tx("downloads.no_folders_body", "آهنگ‌های دانلودشده در پوشه‌ها این‌جا می‌آیند."),
                )
            }
        } else {
            // The bottom padding adds the LocalBottomChromeInset value to 24 dp. For example, an
            // inset of 64 dp gives 88 dp.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 24.dp + LocalBottomChromeInset.current),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed by folder name. Keys in a LazyColumn must be unique, so two
                // folders with the same name would fail here. The remembered lambdas keep their
                // identity between recompositions, which lets FolderRow skip work. Passing null
                // for "mymusic" leaves that row with no long-press action.
                items(folders, key = { it.name }) { folder ->
                    FolderRow(
                        folder,
                        remember(onSelect, folder) { { onSelect(folder.name) } },
                        if (folder.name != "mymusic") remember(folder) { { deleteTarget.value = folder } } else null,
                    )
                }
            }
        }
    }
    // The dialog sits outside the Column and appears whenever deleteTarget holds a folder. The
    // {name} placeholder in its body gets the display name, not the raw folder name.
    deleteTarget.value?.let { folder ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteFolder(folder.name)
                    deleteTarget.value = null
                }) { Text(tx("downloads.delete", "حذف"), color = Color(0xFFFF6B6B)) }
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(tx("downloads.cancel", "انصراف")) } },
            title = { Text(tx("downloads.delete_folder", "حذف پوشه")) },
            text = { Text(tx("downloads.delete_folder_body", "پوشهٔ «{name}» و آهنگ‌های دانلودشدهٔ آن حذف می‌شوند.", "name" to displayFolderName(folder.name))) },
        )
    }
}

/** One folder: icon and display name; [onLongClick] is null where the folder cannot be deleted. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FolderRow(folder: DownloadFolder, onClick: () -> Unit, onLongClick: (() -> Unit)?) {
    // The order of modifiers matters. The clip comes before background and the click handler, so
    // both follow the rounded shape. Padding comes last, so the whole padded row responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(appSurface)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Icon(Icons.Rounded.Folder, contentDescription = null, tint = appPrimary, modifier = Modifier.size(28.dp))
        // weight(1f) gives the name all the width left after the 28 dp icon and the 14 dp gap.
        Text(
            displayFolderName(folder.name),
            modifier = Modifier.weight(1f),
            color = appText,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** The count of [folders] above the folder list. */
@Composable
fun FolderStatsRow(folders: List<*>) {
    // The {count} placeholder is filled with folders.size, so three folders show "3 پوشه". The
    // parameter is List<*> because only the size is read.
    Text(
        text = tx("downloads.5b1c4e", "{count} پوشه", "count" to folders.size),
        modifier = Modifier.padding(horizontal = 20.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}
