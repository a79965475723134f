/*
 * Packs many small UI actions into one reusable no-argument callback. Each instance holds three
 * untyped values and a kind code, and invoke casts the values back to the types that kind expects
 * before acting. The actions include drawer navigation, pager scrolling, resetting search and
 * selection, deleting downloads and playlists, opening update links, sending an OTP, ExoPlayer
 * controls, sharing and reloading a WebView. Nothing checks the values when an instance is built,
 * so the creator must put them in the exact slots its kind casts, or invoke throws a
 * ClassCastException.
 */
package com.galvirel.app.ui.navigation

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.galvirel.app.core.model.AppUpdateInfo
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.downloads.DownloadedFoldersViewModel
import com.galvirel.app.feature.downloads.DownloadsViewModel
import com.galvirel.app.feature.intro.IntroViewModel
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.video.VideoPlayerViewModel
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.haptics.AppHaptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared no-argument callback used by several screens; [kind] selects which action runs
 * on the three captured values.
 */
class AppDrawerLambda0(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any kind outside 0..21 falls to the last branch, which reads the values as haptics, an
        // ArtistCredit handler and the ArtistCredit itself.
        when (kind) {
            // Slots are arg0 haptics, arg1 the route callback and arg2 the DrawerMenuEntry whose
            // route is passed on after the tap.
            0 -> {
                (arg0 as AppHaptics).tap()
                val route = (arg2 as DrawerMenuEntry).route
                (arg1 as (String) -> Unit).invoke(route)
            }

            1 -> {
                val tabs = arg1 as ArrayList<*>
                val pagerState = arg2 as PagerState
                (arg0 as CoroutineScope).launch {
                    // animateScrollToPage suspends, so it runs in the captured scope rather than
                    // in invoke. lastIndex is size minus one, so 4 tabs target page 3.
                    pagerState.animateScrollToPage(tabs.lastIndex)
                }
            }

            // Hides the search field, empties its text and reruns the archive search with an empty
            // query, so the results match the cleared field.
            2 -> {
                (arg1 as MutableState<Boolean>).value = false
                (arg2 as MutableState<String>).value = ""
                (arg0 as ArtistsArchiveViewModel).search("")
            }

            // The item list in arg2 is passed through unchanged, with start index 0 and the flag
            // true.
            3 -> {
                (arg0 as Function4<CollectionDetail, List<*>, Int, Boolean, Unit>)
                    .invoke(arg1 as CollectionDetail, arg2 as List<*>, 0, true)
            }

            // The download is removed by its remote URL, then the state that held it is cleared.
            4 -> {
                val item = arg1 as DownloadItem
                (arg0 as DownloadedFolderViewModel).remove(item.remoteUrl)
                (arg2 as MutableState<DownloadItem?>).value = null
            }

            5 -> {
                val folder = arg1 as DownloadFolder
                (arg0 as DownloadedFoldersViewModel).deleteFolder(folder.name)
                (arg2 as MutableState<DownloadFolder?>).value = null
            }

            6 -> {
                // Toggles between selecting every download and clearing the selection.
                val selected = arg1 as MutableState<Set<String>>
                val items = arg0 as List<DownloadItem>
                // Only the sizes are compared. If the set has as many entries as the list, it is
                // cleared; otherwise it becomes every remoteUrl in list order. For example, 3
                // items with 3 selected gives an empty set, and 3 items with 1 selected gives all
                // 3. Duplicate remoteUrls collapse, so the set can stay smaller than the list and
                // each press reselects everything.
                selected.value = if (selected.value.size == items.size) {
                    emptySet()
                } else {
                    items.mapTo(LinkedHashSet()) { it.remoteUrl }
                }
                // An empty result, whether from the toggle or from an empty list, also turns the
                // selection flag in arg2 off.
                if (selected.value.isEmpty()) {
                    (arg2 as MutableState<Boolean>).value = false
                    selected.value = emptySet()
                }
            }

            // Removes the selected downloads, then leaves selection mode and empties the set.
            7 -> {
                val selected = arg1 as MutableState<Set<String>>
                (arg0 as DownloadsViewModel).removeAll(selected.value)
                (arg2 as MutableState<Boolean>).value = false
                selected.value = emptySet()
            }

            8 -> {
                // Pairs the tapped summary in arg1 with a queue built from the whole list in arg2.
                val queueContext = PlaybackQueueContext(
                    tx("home.006d23", "\u0648\u06cc\u0698\u0647"),
                    arg2 as List<ContentSummary>,
                )
                (arg0 as (ContentSummary, PlaybackQueueContext) -> Unit).invoke(arg1 as ContentSummary, queueContext)
            }

            9 -> {
                val link = (arg1 as AppUpdateInfo).link
                (arg0 as Context).openInBrowser(link)
                val viewModel = arg2 as IntroViewModel
                // Reads and writes the view model's backing state directly; copy keeps every other
                // field of the UI state.
                val state = viewModel._uiState.value
                val updateInfo = state.updateInfo
                // Optional updates are dismissed once the link has been opened.
                if (updateInfo != null && !updateInfo.forceUpdate) {
                    viewModel._uiState.value = state.copy(updateInfo = null)
                }
            }

            10 -> {
                (arg0 as MyPlaylistsViewModel).deletePlaylist(arg1 as MyPlaylist)
                (arg2 as MutableState<MyPlaylist?>).value = null
            }

            // A null keyboard controller is skipped. The phone number is read from state at the
            // moment of the press and passed to sendOtp unchanged.
            11 -> {
                (arg0 as SoftwareKeyboardController?)?.hide()
                val phone = (arg2 as MutableState<String>).value
                (arg1 as ProfileAuthViewModel).sendOtp(phone)
            }

            // A generic form of kind 0: it taps, then hands arg2 to the callback without checking
            // its type.
            12 -> {
                (arg0 as AppHaptics).tap()
                (arg1 as (Any?) -> Unit).invoke(arg2)
            }

            13 -> {
                val playbackEnded = (arg1 as MutableState<Boolean>).value
                val player = arg0 as ExoPlayer
                // Once playback has ended, a press restarts the player from 0 ms with
                // playWhenReady set instead of toggling; otherwise it swaps play and pause. Every
                // press adds one to the interaction counter on either path, so 4 becomes 5.
                if (playbackEnded) {
                    player.seekTo(0L)
                    player.playWhenReady = true
                } else {
                    if (player.isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                }
                val interactionCount = arg2 as MutableIntState
                interactionCount.intValue = interactionCount.intValue + 1
            }

            // The lambda opens whatever URL the view model passes to it.
            14 -> {
                val option = arg1 as VideoStreamOption
                val context = arg2 as Context
                (arg0 as VideoPlayerViewModel).externalPlaybackUrl(option.url) { playbackUrl ->
                    context.openInBrowser(playbackUrl)
                }
            }

            // arg2 is cleared first. The new item then replaces the current one, and prepare is
            // needed after setMediaItem or the player stays idle.
            15 -> {
                (arg2 as MutableState<Any?>).value = null
                val player = arg0 as ExoPlayer
                player.setMediaItem(MediaItem.fromUri(arg1 as String))
                player.prepare()
                player.playWhenReady = true
            }

            16 -> {
                val option = arg1 as VideoStreamOption
                (arg0 as VideoPlayerViewModel).cancelDownload(option.url)
                (arg2 as MutableState<Boolean>).value = false
            }

            17 -> {
                // Closes the open panels first and only then runs the back action.
                val firstPanelVisible = arg1 as MutableState<Boolean>
                // Each press clears at most one flag, so with both panels open it takes two
                // presses before the back action runs.
                if (firstPanelVisible.value) {
                    firstPanelVisible.value = false
                } else {
                    val secondPanelVisible = arg2 as MutableState<Boolean>
                    if (secondPanelVisible.value) {
                        secondPanelVisible.value = false
                    } else {
                        (arg0 as () -> Unit).invoke()
                    }
                }
            }

            // Likes are toggled by id and bump the same interaction counter as play, pause and
            // share.
            18 -> {
                val summary = arg1 as ContentSummary
                (arg0 as VideoPlayerViewModel).toggleLike(summary.id)
                val interactionCount = arg2 as MutableIntState
                interactionCount.intValue = interactionCount.intValue + 1
            }

            19 -> {
                val summary = arg1 as ContentSummary
                val id: Long? = summary.id
                val chooserTitle = tx(
                    "video.f7dc79",
                    "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0648\u06cc\u062f\u06cc\u0648",
                )
                (arg0 as Context).shareContentLink(id, summary.title, summary.subtitle, chooserTitle, null)
                val interactionCount = arg2 as MutableIntState
                interactionCount.intValue = interactionCount.intValue + 1
            }

            20 -> {
                val webView = (arg2 as MutableState<WebView?>).value
                // The WebView's current URL is preferred, so the page the user navigated to is
                // opened. A missing WebView, a null URL or a blank URL falls back to the fixed URL
                // in arg1.
                val url = webView?.url?.takeIf { it.isNotBlank() } ?: arg1 as String
                (arg0 as Context).openInBrowser(url)
            }

            // The flag in arg1 is cleared even when no WebView exists yet; in that case nothing is
            // loaded. Here the fallback URL sits in arg0, not in arg1 as in kind 20.
            21 -> {
                (arg1 as MutableState<Boolean>).value = false
                val webViewState = arg2 as MutableState<WebView?>
                val webView = webViewState.value
                if (webView != null) {
                    val url = webViewState.value?.url?.takeIf { it.isNotBlank() } ?: arg0 as String
                    webView.loadUrl(url)
                }
            }

            else -> {
                (arg0 as AppHaptics).tap()
                (arg1 as (ArtistCredit) -> Unit).invoke(arg2 as ArtistCredit)
            }
        }
    }
}
