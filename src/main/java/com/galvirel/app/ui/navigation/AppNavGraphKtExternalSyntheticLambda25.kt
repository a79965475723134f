/*
 * Bundles up to six captured values and a variant code into one no-argument callback. When
 * invoked, it casts each slot back to the type that variant expects and runs one action. The
 * actions are: start a queue-entry or collection-track download and show a notice, pause, resume
 * or start a player download by its status, submit registration fields, seek an ExoPlayer, or
 * start or flag a video download. Slots have no fixed meaning across variants, so the order a
 * caller fills them must match the casts of the chosen branch. A mismatch throws
 * ClassCastException only when invoke runs, not at construction.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.video.DownloadUi
import com.galvirel.app.feature.video.VideoPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The primary constructor stores the values exactly as given, and any variant outside 0 to 4 runs
 * the collection-track branch.
 */
class AppNavGraphKtExternalSyntheticLambda25(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val variant: Int
) : () -> Unit {

    /**
     * Fixes variant to 1 and reorders the arguments to match the casts of branch 1: item goes to
     * first, entry to second, pause to third, resume to fourth, start to fifth and snapshot to
     * sixth.
     */
    constructor(
        entry: PlayerQueueEntry,
        item: DownloadItem?,
        onPause: (String) -> Unit,
        onResume: (String) -> Unit,
        onStartDownload: (PlayerQueueEntry, String) -> Unit,
        snapshot: MutableState<PlayerSnapshot>
    ) : this(item, entry, onPause, onResume, onStartDownload, snapshot, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val model = first as NavigationPlayerViewModel
                val entry = second as PlayerQueueEntry
                val albumTitle = third as String
                model.startDownload(entry, albumTitle)
                val controller = fourth as NavHostController
                val scope = sixth as CoroutineScope
                // The launch does not block, so invoke returns while the notice is still pending.
                // The download request has already been made by then.
                scope.launch { showDownloadStartedNotice(fifth as SnackbarHostState, entry.title, controller) }
            }
            1 -> {
                val snapshot = sixth as State<PlayerSnapshot>
                val entry = second as PlayerQueueEntry
                // A blank download URL falls back to the stream URL, and if both are blank the
                // branch does nothing.
                var downloadUrl = entry.downloadUrl
                if (downloadUrl.isBlank()) {
                    downloadUrl = entry.streamUrl
                }
                if (!downloadUrl.isBlank()) {
                    // Failed and paused items go to the fourth callback, downloading and queued
                    // items to the third, and completed items do nothing. A null item or any other
                    // status falls through to start a new download.
                    val item = first as DownloadItem?
                    // An existing download is resumed or paused depending on its status
                    when (item?.status) {
                        "completed" -> return
                        "failed" -> {
                            (fourth as (String) -> Unit).invoke(downloadUrl)
                            return
                        }
                        "downloading" -> {
                            (third as (String) -> Unit).invoke(downloadUrl)
                            return
                        }
                        "paused" -> {
                            (fourth as (String) -> Unit).invoke(downloadUrl)
                            return
                        }
                        "queued" -> {
                            (third as (String) -> Unit).invoke(downloadUrl)
                            return
                        }
                    }
                    // This line is reached only when no status returned early. The new download is
                    // labelled with the player's source title as read at click time.
                    val sourceTitle = snapshot.value.sourceTitle
                    (fifth as (PlayerQueueEntry, String) -> Unit).invoke(entry, sourceTitle)
                }
            }
            // The keyboard is hidden first, and a null controller is skipped. The four field
            // states are then read at click time, so the latest typed text is what gets
            // registered.
            2 -> {
                (first as SoftwareKeyboardController?)?.hide()
                val username = (third as MutableState<String>).value
                val email = (fourth as MutableState<String>).value
                val password = (fifth as MutableState<String>).value
                val confirmPassword = (sixth as MutableState<String>).value
                val model = second as ProfileAuthViewModel
                model.register(username, email, password, confirmPassword)
            }
            // For example, a fraction of 0.25 and a duration of 200000 give 50000, and toLong
            // truncates any remainder toward zero. That value goes to ExoPlayer.seekTo, which
            // takes milliseconds, and is also written to the fourth slot. The fifth slot is then
            // cleared and the counter in the sixth slot rises by one.
            3 -> {
                // Seek to the chosen fraction of the duration
                val position = ((second as MutableFloatState).floatValue * (third as MutableLongState).longValue).toLong()
                (first as ExoPlayer).seekTo(position)
                (fourth as MutableLongState).longValue = position
                (fifth as MutableState<Boolean>).value = false
                val counter = sixth as MutableIntState
                counter.intValue = counter.intValue + 1
            }
            4 -> {
                // Only the Idle state starts a video download; any other state sets the flag in
                // the fifth slot to true instead. The counter is incremented on both paths.
                if ((first as DownloadUi) == DownloadUi.Idle) {
                    val model = second as VideoPlayerViewModel
                    val summary = third as ContentSummary
                    val option = fourth as VideoStreamOption
                    model.downloadVideo(summary, option)
                } else {
                    (fifth as MutableState<Boolean>).value = true
                }
                val counter = sixth as MutableIntState
                counter.intValue = counter.intValue + 1
            }
            else -> {
                // This follows the same flow as branch 0, but the download is labelled with the
                // collection's title and the notice uses the track's title.
                val title = (third as CollectionDetail).title
                val model = first as NavigationPlayerViewModel
                val track = second as CollectionTrack
                model.startDownload(track, title)
                val controller = fourth as NavHostController
                val scope = sixth as CoroutineScope
                scope.launch { showDownloadStartedNotice(fifth as SnackbarHostState, track.title, controller) }
            }
        }
    }
}
