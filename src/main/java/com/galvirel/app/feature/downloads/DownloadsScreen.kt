/*
 * Shows the download list sorted by status, with a long-press selection mode for resuming, pausing
 * or deleting many downloads at once. DownloadsScreen collects the view model's downloads, keeps
 * the selection as a set of remoteUrl values plus a selecting flag, and hands per-row callbacks to
 * DownloadRow. Batch actions run through DownloadsSelectionBar and then clear the selection. Each
 * row derives its label, colours, icons and buttons from the status string. Helpers at the end
 * truncate sizes and speeds to one decimal and swap ASCII digits for Persian ones before display.
 */
package com.galvirel.app.feature.downloads

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.CloudDownload
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Deselect
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.SelectAll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.appWarning

/**
 * Shared by the delete buttons, the failed status label and the failed hint text, so changing it
 * recolours all three.
 */
private val DownloadErrorColor = Color(0xFFFF6B6B)

/**
 * The selection bar shows its resume button only if a selected item has one of these statuses.
 * They must match the literal status strings that DownloadRow switches on.
 */
private val ResumableStatuses = setOf("paused", "failed")
/**
 * The selection bar shows its pause button only if a selected item has one of these statuses.
 * Queued items count as pausable, as they do in the row buttons.
 */
private val PausableStatuses = setOf("downloading", "queued")

@Composable
fun DownloadsScreen(
    onOpenDownloadedFolders: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    showBack: Boolean,
    viewModel: DownloadsViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // list stops updating in the background.
    val downloads by viewModel.downloads.collectAsStateWithLifecycle()
    // sortedBy is stable, so items with equal status keep the view model's order. It re-sorts on
    // every recomposition. For example, [failed, queued, downloading] becomes [downloading,
    // queued, failed].
    val items = downloads.sortedBy { statusOrder(it.status) }
    val haptics = LocalAppHaptics.current
    // The selection lives in plain remember, so it is lost when the activity is recreated.
    val selecting = remember { mutableStateOf(false) }
    // Ids are remoteUrl values, the same key the LazyColumn uses, so a selected id always names
    // exactly one listed row.
    val selectedIds = remember { mutableStateOf<Set<String>>(emptySet()) }

    // Clears the flag and the ids together so the bar never reappears with stale ids.
    fun exitSelection() {
        selecting.value = false
        selectedIds.value = emptySet()
    }

    // Restarts whenever the items list (compared by equals) or the selecting flag changes.
    LaunchedEffect(items, selecting.value) {
        // Drop selections for downloads that are no longer listed.
        val urls = items.map { it.remoteUrl }.toSet()
        // filterTo always builds a new set, so the state is written on every run even when nothing
        // was removed.
        selectedIds.value = selectedIds.value.filterTo(mutableSetOf()) { it in urls }
        // Leaves selection mode once the list empties. Unselecting every row by tapping does not
        // exit, so the bar can show a count of zero.
        if (selecting.value && items.isEmpty()) exitSelection()
    }

    // Enabled only while selecting, so otherwise back presses reach the normal handler.
    BackHandler(enabled = selecting.value) { exitSelection() }
    // Built from the current sorted items, so the batch actions get the DownloadItem objects from
    // this composition, in list order.
    val selectedItems = items.filter { it.remoteUrl in selectedIds.value }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(appBackground)
            .navigationBarsPadding(),
    ) {
        if (selecting.value) {
            DownloadsSelectionBar(
                selectedCount = selectedIds.value.size,
                allSelected = selectedIds.value.size == items.size && items.isNotEmpty(),
                anyResumable = selectedItems.any { it.status in ResumableStatuses },
                anyPausable = selectedItems.any { it.status in PausableStatuses },
                onExit = { exitSelection() },
                onSelectAll = {
                    if (selectedIds.value.size == items.size) {
                        // Deselecting all also ends selection mode, not just clears the set.
                        exitSelection()
                    } else {
                        // Replaces the set, so it also drops any ids no longer listed.
                        selectedIds.value = items.map { it.remoteUrl }.toSet()
                    }
                },
                onResume = {
                    viewModel.resumeAll(selectedItems)
                    exitSelection()
                },
                onPause = {
                    viewModel.pauseAll(selectedItems)
                    exitSelection()
                },
                onDelete = {
                    viewModel.deleteAll(selectedItems.map { it.remoteUrl }.toSet())
                    exitSelection()
                },
            )
        } else {
            // Outside selection mode the normal top bar shows, with a folder button that calls
            // onOpenDownloadedFolders.
            DownloadsTopBar(
                title = tx("downloads.9135e1", "دانلودها"),
                onBack = onBack,
                showBack = showBack,
            ) {
                IconButton(onClick = onOpenDownloadedFolders) {
                    Icon(imageVector = Icons.Rounded.Folder, contentDescription = null)
                }
            }
        }
        // The empty state replaces the list, and selection mode is already left by the effect
        // above.
        if (items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp), contentAlignment = Alignment.Center) {
                EmptyDownloadsState()
            }
        } else {
            // The bottom padding adds LocalBottomChromeInset to a 24dp base.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 8.dp,
                    end = 20.dp,
                    bottom = 24.dp + LocalBottomChromeInset.current,
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keys must be unique in a LazyColumn, so two downloads with the same remoteUrl
                // would make it throw. Stable keys keep each row's state with its item as the sort
                // order shifts.
                items(items, key = { it.remoteUrl }) { item ->
                    DownloadRow(
                        item = item,
                        selecting = selecting.value,
                        selected = item.remoteUrl in selectedIds.value,
                        onToggleSelect = {
                            haptics.tap()
                            val ids = selectedIds.value
                            selectedIds.value = if (item.remoteUrl in ids) ids - item.remoteUrl else ids + item.remoteUrl
                        },
                        onLongClick = {
                            haptics.tap()
                            selecting.value = true
                            selectedIds.value = selectedIds.value + item.remoteUrl
                        },
                        onPause = { viewModel.pause(item) },
                        onResume = { viewModel.resume(item) },
                        onDelete = { viewModel.delete(item) },
                    )
                }
            }
        }
    }
}

/**
 * A contextual top bar for batch actions. Resume and pause appear only when they apply to some
 * selected item. Close, select-all and delete are always present, even at a count of zero.
 */
@Composable
private fun DownloadsSelectionBar(
    selectedCount: Int,
    allSelected: Boolean,
    anyResumable: Boolean,
    anyPausable: Boolean,
    onExit: () -> Unit,
    onSelectAll: () -> Unit,
    onResume: () -> Unit,
    onPause: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        BarIconButton(Icons.Rounded.Close, tx("downloads.fa8827", "بستن"), onExit)
        // The count is converted to Persian digits before it is put into the string.
        Text(
            text = tx("downloads.9d2438", "{count} انتخاب شده", "count" to selectedCount.toString().withFaDigits()),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        // The icon and description flip with allSelected, matching the toggle in onSelectAll.
        BarIconButton(
            vector = if (allSelected) Icons.Rounded.Deselect else Icons.Rounded.SelectAll,
            contentDescription = if (allSelected) {
                tx("downloads.4ebfc2", "لغو انتخاب همه")
            } else {
                tx("downloads.aa75ff", "انتخاب همه")
            },
            onClick = onSelectAll,
        )
        // Shown only if at least one selected item is paused or failed.
        if (anyResumable) {
            BarIconButton(Icons.Rounded.PlayArrow, tx("downloads.2b189d", "ادامه دانلود"), onResume)
        }
        if (anyPausable) {
            BarIconButton(Icons.Rounded.Pause, tx("downloads.6e7237", "توقف دانلود"), onPause)
        }
        BarIconButton(
            Icons.Rounded.Delete,
            tx("downloads.fecba6", "حذف انتخاب\u200cشده\u200cها"),
            onDelete,
            tint = DownloadErrorColor,
        )
    }
}

/**
 * An icon button whose tint defaults to the theme's onBackground colour. The delete action
 * overrides it with the error colour.
 */
@Composable
private fun BarIconButton(
    vector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    tint: Color = MaterialTheme.colorScheme.onBackground,
) {
    IconButton(onClick = onClick) {
        Icon(imageVector = vector, contentDescription = contentDescription, tint = tint)
    }
}

/**
 * A public wrapper that passes its arguments on to AppEmptyState in the positional order vector,
 * title, modifier, subtitle.
 */
@Composable
fun DownloadsEmptyState(
    vector: ImageVector,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    AppEmptyState(vector, title, modifier, subtitle)
}

@Composable
private fun EmptyDownloadsState() {
    DownloadsEmptyState(
        vector = Icons.Rounded.CloudDownload,
        title = tx("downloads.c4613b", "دانلودی در حال انجام نیست"),
        subtitle = tx(
            "downloads.cc8c3e",
            "وقتی آهنگی را دانلود کنید، وضعیتش همین\u200cجا نشان داده می\u200cشود.",
        ),
    )
}

/**
 * A fixed 26dp circle: filled with a white check when selected, an outlined muted ring otherwise.
 * Its size is the same in both states, so the row does not shift when toggled.
 */
@Composable
private fun SelectionCheck(selected: Boolean) {
    val background = if (selected) appPrimary else Color.Transparent
    val border = if (selected) appPrimary else appMuted
    Box(
        modifier = Modifier
            .size(26.dp)
            .clip(CircleShape)
            .background(background)
            .border(1.5.dp, border, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Rounded.Check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * One card per download. A long press always calls onLongClick, and a plain click toggles
 * selection only while selecting. In selection mode the action buttons give way to a check mark.
 */
@Composable
private fun DownloadRow(
    item: DownloadItem,
    selecting: Boolean,
    selected: Boolean,
    onToggleSelect: () -> Unit,
    onLongClick: () -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onDelete: () -> Unit,
) {
    // Any status outside the five known strings falls back to a muted label.
    val meta = when (item.status) {
        "completed" -> StatusMeta(tx("downloads.fb4249", "دانلود شده"), appSuccess)
        "failed" -> StatusMeta(tx("downloads.be365f", "خطا در دانلود"), DownloadErrorColor)
        "downloading" -> StatusMeta(tx("downloads.89373f", "در حال دانلود"), appPrimary)
        "paused" -> StatusMeta(tx("downloads.0bfd07", "متوقف شده"), appWarning)
        "queued" -> StatusMeta(tx("downloads.247a06", "در صف"), appMuted)
        else -> StatusMeta(tx("downloads.264f61", "نامشخص"), appMuted)
    }
    // Clamped so the bar and the percentage stay within 0 to 100 even if progress is out of range.
    val progress = item.progress.coerceIn(0f, 1f)
    val isDownloading = item.status == "downloading"
    val isQueued = item.status == "queued"
    val isPaused = item.status == "paused"
    val isFailed = item.status == "failed"
    // Completed, failed and unknown statuses get no progress section.
    val showProgress = isDownloading || isQueued || isPaused

    val rowShape = RoundedCornerShape(20.dp)
    val background = if (selected) appPrimary.copy(alpha = 0.14f) else appSurface
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(background)
            .then(if (selected) Modifier.border(1.5.dp, appPrimary.copy(alpha = 0.55f), rowShape) else Modifier)
            .combinedClickable(
                onLongClickLabel = tx("downloads.fc953a", "انتخاب برای عملیات گروهی"),
                onLongClick = onLongClick,
                onClick = { if (selecting) onToggleSelect() },
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(56.dp).clip(RoundedCornerShape(14.dp))) {
                Artwork(item.artworkUrl, Modifier.fillMaxSize(), 14.dp)
                // Every status except downloading gets a dimmed overlay icon. Completed and
                // unknown statuses fall through to the cloud icon.
                if (!isDownloading) {
                    Box(
                        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.40f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = when (item.status) {
                                "failed" -> Icons.Rounded.Refresh
                                "paused" -> Icons.Rounded.PlayArrow
                                "queued" -> Icons.Rounded.Schedule
                                else -> Icons.Rounded.CloudDownload
                            },
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(
                    text = item.title,
                    color = appText,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    StatusDot(meta.color, pulse = isDownloading)
                    Text(
                        meta.label,
                        color = meta.color,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // Speed shows only while downloading with a positive rate.
                    if (isDownloading && item.speedBytesPerSec > 0) {
                        Text("·", color = appMuted, style = MaterialTheme.typography.labelMedium)
                        // For example, 512000 B/s gives 500 KB, shown as "500 KB/s". 1572864 B/s
                        // gives 1536 KB, which is ≥1024, so the MB branch gives 1.5 and "1.5
                        // MB/s".
                        val kilobytes = item.speedBytesPerSec / 1024.0
                        val speed = if (kilobytes >= 1024.0) {
                            ((kilobytes / 1024.0).trimDecimal() + " MB/s").withFaDigits()
                        } else {
                            // Here toInt truncates, so 999.9 KB shows as 999.
                            kilobytes.toInt().toString().withFaDigits() + " KB/s"
                        }
                        // Isolate the left-to-right speed inside the right-to-left label.
                        Text(
                            "\u2066$speed\u2069",
                            color = appMuted,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
            Spacer(Modifier.width(10.dp))
            // While selecting, the action buttons are hidden, so taps only toggle selection.
            if (selecting) {
                SelectionCheck(selected = selected)
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // There is no else branch, so completed and unknown rows show only the delete
                    // button. Failed rows reuse onResume as the retry action.
                    when {
                        isDownloading || isQueued -> CircleActionButton(
                            Icons.Rounded.Pause, tx("downloads.6e7237", "توقف دانلود"),
                            appPrimary.copy(alpha = 0.14f), appPrimary, onPause,
                        )
                        isPaused -> CircleActionButton(
                            Icons.Rounded.PlayArrow, tx("downloads.2b189d", "ادامه دانلود"),
                            appPrimary.copy(alpha = 0.14f), appPrimary, onResume,
                        )
                        isFailed -> CircleActionButton(
                            Icons.Rounded.Refresh, tx("downloads.5bdddf", "تلاش دوباره"),
                            appPrimary.copy(alpha = 0.14f), appPrimary, onResume,
                        )
                    }
                    CircleActionButton(
                        Icons.Rounded.Delete, tx("downloads.02ac8d", "حذف از دانلودها"),
                        DownloadErrorColor.copy(alpha = 0.12f), DownloadErrorColor, onDelete,
                    )
                }
            }
        }

        if (showProgress) {
            val total = item.bytesTotal
            // A total of zero or less counts as unknown. Then only the downloaded size shows, or
            // an empty label if nothing has arrived yet.
            val sizeLabel = if (total <= 0L) {
                if (item.bytesDownloaded > 0) {
                    val downloadedMb = (item.bytesDownloaded / 1024.0 / 1024.0).trimDecimal()
                    tx("downloads.bfa939", "{size} مگابایت", "size" to downloadedMb).withFaDigits()
                } else {
                    ""
                }
            } else {
                // For example, 3670016 of 10485760 bytes gives 3.5 and 10.0. trimDecimal turns
                // them into "3.5" and "10".
                val downloadedMb = (item.bytesDownloaded / 1024.0 / 1024.0).trimDecimal()
                val totalMb = (total / 1024.0 / 1024.0).trimDecimal()
                tx(
                    "downloads.7b848d",
                    "{downloaded} از {total} مگابایت",
                    "downloaded" to downloadedMb,
                    "total" to totalMb,
                ).withFaDigits()
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Queued rows never show the size. A blank label is skipped, so no empty Text
                // takes up spacing.
                if (!isQueued && sizeLabel.isNotBlank()) {
                    Text(sizeLabel, color = appMuted, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                }
                // The weight lets the bar fill whatever width the labels leave.
                DownloadProgressBar(progress, queued = isQueued, paused = isPaused, modifier = Modifier.weight(1f))
                if (isQueued) {
                    Text(
                        tx("downloads.14b20b", "در انتظار شروع"),
                        color = appMuted,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    // The percentage is truncated, not rounded. Progress 0.999 shows as 99.
                    Text(
                        text = tx("downloads.166794", "{percent}٪", "percent" to (progress * 100).toInt().toString().withFaDigits()),
                        color = if (isPaused) appMuted else meta.color,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }

        // Only failed rows get this explanatory line, capped at two lines.
        if (isFailed) {
            Text(
                text = tx("downloads.6cc501", "دانلود ناموفق بود؛ برای تلاش دوباره دکمه را بزنید."),
                color = DownloadErrorColor.copy(alpha = 0.9f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * A 40dp circle that is clickable over its whole area. The background and tint are passed in so
 * the same shape serves both pause/resume and delete.
 */
@Composable
private fun CircleActionButton(
    vector: ImageVector,
    contentDescription: String,
    background: Color,
    tint: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(background)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = vector, contentDescription = contentDescription, modifier = Modifier.size(24.dp), tint = tint)
    }
}

/**
 * Only a pulsing dot creates the infinite transition. Alpha moves from 0.3 to 1 over 850ms and
 * then reverses, a full cycle of 1.7s. A non-pulsing dot stays fully opaque.
 */
@Composable
private fun StatusDot(color: Color, pulse: Boolean) {
    val alpha = if (pulse) {
        rememberInfiniteTransition(label = "statusDot")
            .animateFloat(
                initialValue = 0.3f, targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(850), RepeatMode.Reverse), label = "statusDotAlpha",
            ).value
    } else {
        1f
    }
    Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(color.copy(alpha = alpha)))
}

/**
 * Queued rows ignore the real progress and show a fill that oscillates between 0.15 and 0.5 every
 * 900ms. Paused rows show real progress in the muted colour.
 */
@Composable
private fun DownloadProgressBar(progress: Float, queued: Boolean, paused: Boolean, modifier: Modifier) {
    // Paused rows use the muted colour. Downloading and queued rows use the primary colour.
    val active = if (paused) appMuted else appPrimary
    val track = appBorder.copy(alpha = 0.5f)
    if (queued) {
        val shimmer = rememberInfiniteTransition(label = "queued")
            .animateFloat(
                initialValue = 0.15f, targetValue = 0.5f,
                animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "shimmer",
            )
        LinearProgressIndicator(
            progress = { shimmer.value },
            modifier = modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
            color = active.copy(alpha = 0.55f),
            trackColor = track,
        )
    } else {
        LinearProgressIndicator(
            progress = { progress },
            modifier = modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
            color = active,
            trackColor = track,
        )
    }
}

// Sort key: active downloads first, then queued, paused, failed and everything else.
private fun statusOrder(status: String): Int = when (status) {
    "failed" -> 3
    "downloading" -> 0
    "paused" -> 2
    "queued" -> 1
    else -> 4
}

// Truncates to one decimal place and drops a trailing ".0".
private fun Double.trimDecimal(): String {
    // Truncates toward zero rather than rounding. For example, 2.97 becomes 29.7, then 29, then
    // 2.9.
    val truncated = (this * 10).toInt() / 10.0
    // Whole values drop the fraction, so 3.0 becomes "3". Other values keep one decimal through
    // Double.toString.
    return if (truncated % 1.0 == 0.0) truncated.toInt().toString() else truncated.toString()
}

// Replaces ASCII digits with Persian digits.
private fun String.withFaDigits(): String {
    val faDigits = charArrayOf('\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9')
    // Subtracting '0' turns a digit character into its index, so '5' picks entry 5. Every other
    // character passes through unchanged.
    return map { if (it in '0'..'9') faDigits[it - '0'] else it }.joinToString("")
}
