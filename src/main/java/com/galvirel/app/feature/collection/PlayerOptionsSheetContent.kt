/*
 * Builds the player's options sheet for the current queue entry. Each action becomes a remembered
 * lambda, and these lambdas go to PlayerOptionsSheet together with like, follow, artist and
 * download state read from the snapshot. Most lambdas read snapshot.value and other MutableState
 * fields only when invoked, so they act on the latest values without being rebuilt. Like and
 * follow launch controller calls on the given scope, and the share actions use Context extensions.
 */
package com.galvirel.app.feature.collection

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.components.shareStoryCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the player's options bottom sheet. */
class PlayerOptionsSheetContent(
    private val currentEntry: PlayerQueueEntry,
    private val activeDownloadState: DownloadItem?,
    private val config: PlayerConfig,
    private val isOptionsVisible: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val playerController: PlayerController,
    private val isSleepTimerVisible: MutableState<Boolean>,
    private val onStartDownload: (PlayerQueueEntry, PlayerSnapshot) -> Unit,
    private val snapshot: MutableState<PlayerSnapshot>,
    private val onPauseDownload: (DownloadItem?) -> Unit,
    private val onResumeDownload: (DownloadItem?) -> Unit,
    private val context: Context,
    private val addToPlaylistEntry: MutableState<PlayerQueueEntry?>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Keyed on the state object rather than its value, so the same lambda is reused across
        // recompositions; all it does is hide the sheet.
        val onDismiss = remember(isOptionsVisible) { { isOptionsVisible.value = false } }
        // Launched on coroutineScope so the click handler returns without waiting for the
        // controller to toggle the like on the current item.
        val onToggleLike = remember<() -> Unit>(coroutineScope, playerController) {
            {
                coroutineScope.launch {
                    playerController.toggleLikeCurrent()
                }

            }
        }
        val onToggleFollow = remember<() -> Unit>(coroutineScope, playerController) {
            {
                coroutineScope.launch {
                    playerController.toggleArtistFollowCurrent()
                }

            }
        }
        // Records the current entry in addToPlaylistEntry and leaves isOptionsVisible untouched,
        // so the options sheet stays open.
        val onAddToPlaylist = remember(currentEntry) {
            { addToPlaylistEntry.value = currentEntry }
        }
        // Hides the options sheet and then shows the sleep-timer one, so one click swaps the two.
        val onSetSleepTimer = remember(isOptionsVisible, isSleepTimerVisible) {
            {
                isOptionsVisible.value = false
                isSleepTimerVisible.value = true
            }
        }
        val onDownload = remember(
            currentEntry,
            activeDownloadState,
            onStartDownload,
            snapshot,
            onPauseDownload,
            onResumeDownload
        ) {
            {
                // Starts a new download, or pauses/resumes the one in progress.
                val item = activeDownloadState
                // The null check comes first, which lets item.isPaused be read on a non-null item.
                // A new download receives the snapshot value current at click time.
                when {
                    item == null -> onStartDownload(currentEntry, snapshot.value)
                    item.isPaused -> onResumeDownload(item)
                    else -> onPauseDownload(item)
                }
            }
        }
        // Falls back to a fixed title when the snapshot title is blank, and looks up the chooser
        // title by key through tx.
        val onShare = remember(context, snapshot, currentEntry) {
            {
                context.shareContentLink(
                    postId = currentEntry.sourcePostId,
                    title = snapshot.value.title.ifBlank { "\u0627\u0650\u0645 \u0645\u0648\u0632\u06cc\u06a9" },
                    artist = snapshot.value.subtitle,
                    chooserTitle = tx(
                        "player.d6c3ac",
                        "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0622\u0647\u0646\u06af"
                    ),
                )

            }
        }
        // Artwork prefers the entry's URL. A blank one becomes null through ifBlank, so the elvis
        // falls back to the snapshot's artwork; for example, an entry artworkUrl of "" yields
        // snapshot.value.artworkUrl.
        val onSharePicture = remember(context, snapshot, currentEntry) {
            {
                context.shareStoryCard(
                    postId = currentEntry.sourcePostId,
                    title = snapshot.value.title.ifBlank { "\u0627\u0650\u0645 \u0645\u0648\u0632\u06cc\u06a9" },
                    artist = snapshot.value.subtitle,
                    artworkUrl = currentEntry.artworkUrl.ifBlank { null } ?: snapshot.value.artworkUrl,
                    link = null
                )

            }
        }

        // hasArtist is true only when the snapshot carries a non-null artist id.
        PlayerOptionsSheet(
            currentEntry = currentEntry,
            isLiked = snapshot.value.isLiked,
            isFollowed = snapshot.value.isArtistFollowed,
            hasArtist = snapshot.value.currentArtistId != null,
            activeDownloadItem = activeDownloadState,
            config = config,
            onDismiss = onDismiss,
            onToggleLike = onToggleLike,
            onToggleFollow = onToggleFollow,
            onAddToPlaylist = onAddToPlaylist,
            onSetSleepTimer = onSetSleepTimer,
            onDownload = onDownload,
            onShare = onShare,
            onSharePicture = onSharePicture
        )
    }
}
