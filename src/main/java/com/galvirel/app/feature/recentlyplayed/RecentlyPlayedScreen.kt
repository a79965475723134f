/*
 * Shows the device's play history from RecentlyPlayedViewModel as a list and sends every user
 * action out of the screen. Row taps and downloads go to the caller's callbacks, while like,
 * remove and clear all go back to the view model. The screen collects the items, the liked ids and
 * the player snapshot, and recomposes when any of them changes; the row highlight follows the
 * player's current media id. Clearing takes two steps, the overflow menu and then a confirmation
 * dialog, held in two local flags. RecentlyPlayedRow draws one entry and only forwards its four
 * clicks.
 */
package com.galvirel.app.feature.recentlyplayed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * Route `recently_played`: the tracks played on this device, newest first, with play, download,
 * like, remove and clear all. [isGuest] is true when the page is opened outside the tab bar, so it
 * shows a back arrow.
 */
@Composable
fun RecentlyPlayedScreen(
    onBack: () -> Unit,
    onItemClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onDownload: (ContentSummary) -> Unit,
    playerController: PlayerController,
    isGuest: Boolean,
    modifier: Modifier = Modifier,
    viewModel: RecentlyPlayedViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least started. items drives both the
    // empty state and the list, and likedIds marks the heart icons.
    val items by viewModel.items.collectAsStateWithLifecycle()
    val likedIds by viewModel.likedTrackIds.collectAsStateWithLifecycle()
    // The player snapshot is read only for currentMediaId, to tint the title of the track that is
    // playing now.
    val snapshot by playerController.snapshot.collectAsStateWithLifecycle()
    // Plain remember flags: menuOpen shows the overflow menu and confirmClear shows the dialog.
    // Both start false each time the screen enters composition.
    val menuOpen = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    // The same localized title heads the screen and names the playback queue built below.
    val title = tx("recent.title", "اخیراً پخش‌شده")
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only a guest page gets a back arrow; inside the tab bar the title starts at the
            // edge.
            if (isGuest) HeaderBackButton(onBack = onBack)
            Text(
                title,
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                color = appText,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            // The overflow menu exists only when there is something to clear, so clear all cannot
            // be started on an empty history.
            if (items.isNotEmpty()) {
                Box {
                    IconButton(onClick = { menuOpen.value = true }, content = lambda1)
                    DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                        // Choosing the item closes the menu first and then raises the dialog; the
                        // view model is not touched until the dialog is confirmed.
                        DropdownMenuItem(text = lambda2, onClick = {
                            menuOpen.value = false
                            confirmClear.value = true
                        })
                    }
                }
            }
        }
        if (items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(28.dp), contentAlignment = Alignment.Center) {
                AppEmptyState(
                    icon = Icons.Rounded.History,
                    title = tx("recent.empty", "هنوز آهنگی پخش نکرده‌اید"),
                    description = tx("recent.empty_body", "آهنگ‌هایی که گوش می‌دهید این‌جا می‌آیند."),
                )
            }
        } else {
            // One queue holds the whole current list under the screen title. Tapping the third row
            // plays that track with every entry as its queue.
            val queue = PlaybackQueueContext(title, items)
            // The bottom padding adds the bottom chrome inset to 24dp, so the last row can scroll
            // clear of the bottom chrome.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp + LocalBottomChromeInset.current),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Rows are keyed by id, so ids must be unique, because LazyColumn throws on a
                // duplicate key. Ids are compared as strings with the player's media id and with
                // the liked set: an item with id 42 is current when currentMediaId is "42".
                items(items, key = { it.id }) { item ->
                    RecentlyPlayedRow(
                        item = item,
                        isCurrent = snapshot.currentMediaId == item.id.toString(),
                        isLiked = item.id.toString() in likedIds,
                        onClick = { onItemClick(item, queue) },
                        onDownload = { onDownload(item) },
                        onLike = RecentlyPlayedActionLambda(viewModel, item, 0),
                        onRemove = RecentlyPlayedActionLambda(viewModel, item, 1),
                    )
                }
            }
        }
    }
    // The dialog sits outside the column, so it overlays the whole screen. Confirming closes it
    // before clearAll runs, and dismissing or tapping outside only closes it.
    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmClear.value = false
                    viewModel.clearAll()
                }, content = lambda3)
            },
            dismissButton = { TextButton(onClick = { confirmClear.value = false }, content = lambda4) },
            title = lambda5,
            text = lambda6,
        )
    }
}

/**
 * One history entry. A tap anywhere on the row outside the three icon buttons calls onClick, and
 * each icon button handles its own click. The title switches to the primary colour for the current
 * track and stays on one line with an ellipsis.
 */
@Composable
private fun RecentlyPlayedRow(
    item: ContentSummary,
    isCurrent: Boolean,
    isLiked: Boolean,
    onClick: () -> Unit,
    onDownload: () -> Unit,
    onLike: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Artwork(url = item.imageUrl, modifier = Modifier.size(54.dp), cornerRadius = 10.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.title,
                color = if (isCurrent) appPrimary else appText,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle drops the second line, leaving the title alone beside the artwork.
            if (item.subtitle.isNotBlank()) {
                Text(item.subtitle, color = appMuted, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // The heart is filled and tinted with a fixed colour when liked, and outlined and muted
        // otherwise. The state comes from the caller, so it changes only after likedIds updates.
        IconButton(onClick = onLike) {
            Icon(
                if (isLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                contentDescription = tx("recent.like", "پسندیدن"),
                tint = if (isLiked) Color(0xFFFF5B79) else appMuted,
            )
        }
        IconButton(onClick = onDownload) {
            Icon(Icons.Rounded.Download, contentDescription = tx("recent.download", "دانلود"), tint = appMuted)
        }
        IconButton(onClick = onRemove) {
            Icon(Icons.Rounded.Delete, contentDescription = tx("recent.remove", "حذف از فهرست"), tint = appMuted)
        }
    }
}
