/*
 * Shows one local download folder as a list and sends each tap to audio playback, to a video
 * opener or to re-download, with a bottom sheet and two dialogs for actions on one item.
 * DownloadedFolderScreen collects tracks and folders from DownloadedFolderViewModel and keeps
 * three remembered nullable slots: selected, moveTarget and deleteTarget. Each slot, when
 * non-null, shows the options sheet, the move dialog or the delete confirmation.
 * DownloadedTrackRow draws one item and only reports clicks upward. TrackOptionsSheet runs
 * onDismiss, which clears selected, before it fills the next slot, so the sheet closes as the
 * dialog opens.
 */
package com.galvirel.app.feature.downloads

import com.galvirel.app.ui.navigation.AppModalBottomSheet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.downloader.displayFolderName
import com.galvirel.app.core.downloader.normalizeFolderName
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.navigation.AppModalBottomSheet
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppSurface

/**
 * Red used both for the missing-file subtitle and for the confirm button of the delete dialog.
 */
private val FileMissingColor = Color(0xFFFF6B6B)

/**
 * صفحهٔ یک پوشهٔ دانلودهای محلی. روی هر ردیف منوی سه‌نقطه برای جابه‌جایی و حذف
 * دارد و آهنگ حذف‌شده با ابر خط‌خورده مشخص می‌شود.
 */
@Composable
fun DownloadedFolderScreen(
    onBack: () -> Unit,
    onPlayAll: (title: String, tracks: List<CollectionTrack>, startIndex: Int) -> Unit,
    modifier: Modifier = Modifier,
    onOpenVideo: ((DownloadItem) -> Unit)?,
    model: DownloadedFolderViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value.
    val tracks by model.tracks.collectAsStateWithLifecycle()
    val folders by model.folders.collectAsStateWithLifecycle()
    // Video mode means the normalized folder name equals "myvideos". In that mode taps go to
    // onOpenVideo when it is non-null; otherwise they fall back to the playlist path.
    val isVideoFolder = normalizeFolderName(model.folderName) == "myvideos"
    // These slots are remembered, so they survive recomposition but reset once the screen leaves
    // composition.
    var selected by remember { mutableStateOf<DownloadItem?>(null) }
    var moveTarget by remember { mutableStateOf<DownloadItem?>(null) }
    var deleteTarget by remember { mutableStateOf<DownloadItem?>(null) }
    Column(modifier.fillMaxSize().background(AppBackground).navigationBarsPadding()) {
        DownloadsTopBar(displayFolderName(model.folderName), onBack) {
            if (tracks.isNotEmpty()) {
                // The play button shows only for a non-empty list. In video mode it opens just the
                // first item; otherwise it maps the whole list to CollectionTrack and starts at
                // index 0.
                IconButton(onClick = {
                    if (isVideoFolder && onOpenVideo != null) {
                        onOpenVideo(tracks.first())
                    } else {
                        onPlayAll(displayFolderName(model.folderName), tracks.map { it.toCollectionTrack() }, 0)
                    }
                }) {
                    Icon(EmIcons.PlayArrow, null)
                }
            }
        }
        if (tracks.isEmpty()) {
            Box(
                Modifier.fillMaxSize().padding(horizontal = 28.dp),
                contentAlignment = Alignment.Center,
            ) {
                DownloadsEmptyState(
                    vector = EmIcons.LibraryMusic,
                    title = tx("downloads.4bab1d", "این پوشه خالی است"),
                    subtitle = tx(
                        "downloads.a0a93b",
                        "از گزینه‌های هر آهنگ می‌توانید آن را به این پوشه منتقل کنید.",
                    ),
                )
            }
        } else {
            // The bottom padding is the 24dp base plus the inset read from LocalBottomChromeInset,
            // so an inset of 56dp gives 80dp below the last row.
            val bottomPad = 24.dp + LocalBottomChromeInset.current
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 4.dp, bottom = bottomPad),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // remoteUrl is the item key, so it must be unique within tracks; LazyColumn
                // rejects duplicate keys.
                itemsIndexed(tracks, key = { _, it -> it.remoteUrl }) { index, item ->
                    DownloadedTrackRow(
                        item = item,
                        onClick = {
                            if (item.status == "missing") {
                                // A missing file comes first: the tap hands its remoteUrl to
                                // redownload, even in a video folder, instead of trying to play
                                // it.
                                model.redownload(item.remoteUrl)
                            } else if (isVideoFolder && onOpenVideo != null) {
                                onOpenVideo(item)
                            } else {
                                // index is the tapped position in tracks, so tapping the third row
                                // starts the full remapped list at startIndex 2.
                                onPlayAll(displayFolderName(model.folderName), tracks.map { it.toCollectionTrack() }, index)
                            }
                        },
                        onRemove = { model.remove(item) },
                        onMore = { selected = item },
                    )
                }
            }
        }
    }
    // While selected holds an item the options sheet stays up; its dismiss callback is the only
    // way back to null.
    selected?.let { item ->
        TrackOptionsSheet(
            item = item,
            onDismiss = { selected = null },
            onMove = { moveTarget = item },
            onRedownload = { model.redownload(item.remoteUrl) },
            onDelete = { deleteTarget = item },
        )
    }
    // Confirming calls remove and then clears the slot; tapping outside or cancelling only clears
    // it.
    deleteTarget?.let { item ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    model.remove(item)
                    deleteTarget = null
                }) {
                    Text("حذف", color = FileMissingColor)
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget = null }) { Text("انصراف") }
            },
            title = { Text(tx("downloads.842ad7", "حذف از فهرست")) },
            text = { Text(tx("downloads.17e49d", "فایل روی گوشی حذف شده — برای پخش دوباره دانلود کنید")) },
            containerColor = AppSurface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
            textContentColor = AppMuted,
        )
    }
    // The raw folderName is passed as current so that folder is left out of the choices. The slot
    // is cleared after moveTo, which closes the dialog.
    moveTarget?.let { item ->
        MoveToFolderDialog(
            current = model.folderName,
            folders = folders,
            onDismiss = { moveTarget = null },
            onMove = { dest ->
                model.moveTo(item, dest)
                moveTarget = null
            },
        )
    }
}

/** ردیف آهنگ دانلودی؛ آهنگ حذف‌شده با ابر خط‌خورده مشخص می‌شود. */
@Composable
internal fun DownloadedTrackRow(
    item: DownloadItem,
    onClick: () -> Unit,
    onRemove: () -> Unit,
    onMore: () -> Unit,
) {
    // Status "missing" changes four things in this row: an overlay on the artwork, a red warning
    // subtitle, an extra remove button and the click behaviour chosen by the caller.
    val missing = item.status == "missing"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Artwork and overlay share one clipped 56dp box, so the half-transparent black layer
        // follows the same rounded corners as the image.
        Box(
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Artwork(url = item.artworkUrl, cornerRadius = 10.dp, modifier = Modifier.fillMaxSize())
            if (missing) {
                // پوشش کدر + ابر خط‌خورده؛ فایل آهنگ روی گوشی پیدا نمی‌شود.
                Box(
                    Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(EmIcons.CloudOff, null, tint = Color.White, modifier = Modifier.size(22.dp))
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width the artwork and buttons leave, so long
        // titles ellipsize instead of pushing the buttons off the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                item.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onBackground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // When the file is present, the subtitle joins the non-blank values of artistNames and
            // albumTitle with " • ". Artist "A" and album "B" give "A • B". Artist "A" with a null
            // album gives "A". If both are blank, the local-download label is used.
            val subtitle = if (missing) {
                tx("downloads.17e49d", "فایل روی گوشی حذف شده — برای پخش دوباره دانلود کنید")
            } else {
                listOf(item.artistNames, item.albumTitle)
                    .filter { !it.isNullOrBlank() }
                    .joinToString(" • ")
                    .ifBlank { tx("downloads.41da4a", "دانلود محلی") }
            }
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = if (missing) FileMissingColor else AppMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(4.dp))
        // The remove button appears only for missing items; the more button below is always shown.
        if (missing) {
            // حذف از فهرست.
            IconButton(onClick = onRemove) {
                Icon(EmIcons.DeleteSweep, null, tint = Color(0xFFFF8A8A))
            }
        }
        IconButton(onClick = onMore) { Icon(EmIcons.MoreVertical, null) }
    }
}

/** انتخاب پوشهٔ مقصد برای جابه‌جایی یک آهنگ دانلودی. */
@Composable
internal fun MoveToFolderDialog(
    current: String,
    folders: List<String>,
    onDismiss: () -> Unit,
    onMove: (String) -> Unit,
) {
    // There is no confirm button: tapping a folder row acts as the confirmation, and the only
    // button is cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("انصراف") }
        },
        title = { Text(tx("downloads.59af23", "جابه‌جایی به پوشهٔ دیگر")) },
        text = {
            Column {
                // current is matched by exact string equality, without normalizing. If current is
                // the only folder, the list is empty and only cancel is left.
                folders.filter { it != current }.forEach { folder ->
                    Text(
                        displayFolderName(folder),
                        modifier = Modifier.fillMaxWidth().clickable { onMove(folder) }.padding(vertical = 12.dp),
                    )
                }
            }
        },
        containerColor = AppSurface,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = AppMuted,
    )
}

/** برگهٔ گزینه‌های یک آهنگ دانلودی: جابه‌جایی، حذف یا دانلود دوباره. */
@Composable
internal fun TrackOptionsSheet(
    item: DownloadItem,
    onDismiss: () -> Unit,
    onMove: () -> Unit,
    onRedownload: () -> Unit,
    onDelete: () -> Unit,
) {
    // The same status check as the row decides which second option the sheet offers.
    val missing = item.status == "missing"
    AppModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppSurface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // onDismiss runs first, so the parent clears selected before onMove sets moveTarget,
            // and the sheet is not left under the dialog.
            TrackOptionRow(
                label = tx("downloads.59af23", "جابه‌جایی به پوشهٔ دیگر"),
                icon = EmIcons.Folder,
                onClick = {
                    onDismiss()
                    onMove()
                },
            )
            // Missing items get removal from the list, which leads to a confirmation; present
            // items get a re-download instead. The two are never offered together.
            if (missing) {
                TrackOptionRow(
                    label = tx("downloads.842ad7", "حذف از فهرست"),
                    icon = EmIcons.DeleteSweep,
                    onClick = {
                        onDismiss()
                        onDelete()
                    },
                    color = Color(0xFFFF8A8A),
                )
            } else {
                TrackOptionRow(
                    label = tx("downloads.69681b", "دانلود دوباره (جایگزین)"),
                    icon = EmIcons.Download,
                    onClick = {
                        onDismiss()
                        onRedownload()
                    },
                )
            }
        }
    }
}

/** ردیف گزینهٔ برگهٔ گزینه‌ها، با متن در ابتدا و آیکن در انتها. */
@Composable
private fun TrackOptionRow(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    color: Color = Color.Unspecified,
) {
    // Color.Unspecified is the "no override" marker: rows without a color use onSurface, and the
    // red delete row passes its own tint.
    val tint = if (color == Color.Unspecified) MaterialTheme.colorScheme.onSurface else color
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) on the label pushes the spacer and the 22dp icon to the end of the row.
        Text(label, style = MaterialTheme.typography.titleMedium, color = tint, modifier = Modifier.weight(1f))
        Spacer(Modifier.size(12.dp))
        Icon(icon, null, tint = tint, modifier = Modifier.size(22.dp))
    }
}
