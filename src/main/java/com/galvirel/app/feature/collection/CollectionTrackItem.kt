/*
 * Renders one collection track row from the shared UI state and the player snapshot, then may add
 * an inline ad after it. Handlers are remembered, so recomposition reuses them until their keys
 * change. Add-to-playlist and more both store the track in selectedTrack.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.ui.ads.InlineNetworkAd
import com.galvirel.app.ui.theme.ArtworkPalette

@Composable
internal fun LazyItemScope.CollectionTrackItem(
    index: Int,
    items: List<CollectionTrack>,
    currentTrackId: String?,
    isPlayingThisCollection: Boolean,
    effectivePalette: ArtworkPalette,
    onPlayCollection: (List<CollectionTrack>, Int, CollectionKind, String) -> Unit,
    detail: CollectionDetail,
    resolvedTracks: List<CollectionTrack>,
    viewModel: CollectionViewModel,
    trackListAd: AdPlacement?,
    player: State<PlayerSnapshot>,
    state: State<CollectionUiState>,
    selectedTrack: MutableState<CollectionTrack?>
) {
    val track = items[index]
    // A row is marked current by matching id, or by the player index while this collection plays.
    val isCurrent = currentTrackId == track.id || (isPlayingThisCollection && player.value.currentIndex == index)
    // Downloads are keyed by download URL, or by stream URL when that is blank.
    val downloadKey = track.downloadUrl.ifBlank { track.streamUrl }
    val download = state.value.downloads[downloadKey]
    // Only the exact status "completed" counts; a missing entry is false.
    val isDownloaded = download?.status == "completed"
    // A track without a playlist item id is never shown as removing.
    val isRemoving = track.playlistItemId?.let { it in state.value.removingItemIds } == true
    // Playback gets resolvedTracks with this index, not items.
    val onPlay = remember(onPlayCollection, detail, resolvedTracks, index) { TrackPlayAction(onPlayCollection, detail, resolvedTracks, index) }
    val onAddToPlaylist = remember(track) { { selectedTrack.value = track; Unit } }
    val onMore = remember(track) { { selectedTrack.value = track; Unit } }
    val onDownload = remember(download, viewModel, downloadKey) { TrackDownloadAction(download, viewModel, downloadKey) }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TrackRow(
            track = track,
            selected = isCurrent,
            palette = effectivePalette,
            download = download,
            isDownloaded = isDownloaded,
            isRemoving = isRemoving,
            onClick = onPlay, onAddToPlaylist = onAddToPlaylist, onMore = onMore, onDownload = onDownload
        )
        // The ad shows after the item at its position (at least 1), then every `repeat` items, never after the last track.
        val placement = trackListAd?.takeIf { placement ->
            val itemPos = index + 1
            // A position of 0 or below is treated as 1.
            val start = placement.position.coerceAtLeast(1)
            // Example: position 3 and repeat 4 match item positions 3, 7 and 11; a repeat of 0 or
            // below matches only 3.
            val matches = itemPos == start || (placement.repeat > 0 && itemPos > start && (itemPos - start) % placement.repeat == 0)
            // With five resolved tracks lastIndex is 4, so index 4 gets no ad.
            matches && index < resolvedTracks.lastIndex
        }
        if (placement != null) {
            // The key joins the collection id and the row index, so each slot differs.
            InlineNetworkAd(placement, key = "tracks:${detail.id}:$index", modifier = Modifier.padding(top = 16.dp))
        }
    }
}
