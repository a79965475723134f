/*
 * Runs one of thirteen UI actions (exit on double back press, start playback, download, unfollow,
 * log in, open a profile link, search, restart or open a video), chosen by classId when the object
 * is called. Each action reads its four captured values from untyped slots and casts them, so the
 * caller must build the object with the slot layout its branch expects, or the cast throws. The
 * ProfileLink constructor always selects branch 7. The two five-argument constructors take the
 * branch id from their last argument. invoke returns Unit in every case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import android.app.Activity
import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.galvirel.app.ui.components.withUserToken
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.model.ProfileLink
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.player.buildPagePlaybackQueue
import com.galvirel.app.core.policy.AccessDecision
import com.galvirel.app.feature.profile.FollowedPlaylistsViewModel
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.search.SearchUiState
import com.galvirel.app.feature.search.SearchViewModel
import com.galvirel.app.feature.video.VideoPlayerViewModel
import com.galvirel.app.feature.video.VideoSeed
import com.galvirel.app.feature.video.VideoSeedStore
import com.galvirel.app.ui.components.openExternalLink
import com.galvirel.app.ui.components.toExternalUrl
import com.galvirel.app.ui.haptics.AppHaptics
import kotlinx.coroutines.launch

/**
 * The primary constructor is private, so classId and the four slots are only ever set together
 * through one of the secondary constructors below.
 */
class AppNavGraphLambda9 private constructor(
    val classId: Int,
    slot0: Any?,
    slot1: Any?,
    slot2: Any?,
    slot3: Any?,
) : () -> Any? {
    /**
     * The meaning of each slot depends only on classId; each branch of invoke casts the slots to
     * its own types.
     */
    val slot0: Any? = slot0
    val slot1: Any? = slot1
    val slot2: Any? = slot2
    val slot3: Any? = slot3

    /**
     * Always selects branch 7 and reorders the arguments so the Context lands in slot0, the link
     * in slot1, the callback in slot2 and the session in slot3, which is the order that branch
     * casts them in.
     */
    constructor(link: ProfileLink, onLibraryLink: (String, String, Boolean) -> Unit, context: Context, session: UserSession) : this(
        classId = 7,
        slot0 = context,
        slot1 = link,
        slot2 = onLibraryLink,
        slot3 = session,
    )

    /**
     * Swaps the last two values: the fourth argument goes to slot2 and the third to slot3. For
     * branch 0 this puts the MutableState in slot2 and the SnackbarHostState in slot3, as that
     * branch expects.
     */
    constructor(playerState: Any?, stateNode: Any?, snackbarHostState: Any?, lastBackPressAt: MutableState<*>, i: Int) : this(
        i,
        playerState,
        stateNode,
        lastBackPressAt,
        snackbarHostState,
    )

    /**
     * Keeps the argument order unchanged: the first four arguments become slot0 to slot3, with i
     * as the branch id.
     */
    constructor(values: Any?, playerState: Any?, value: Any?, draft: Any?, i: Int) : this(
        i,
        values,
        playerState,
        value,
        draft,
    )

    /**
     * Any classId outside 0 to 12 falls through to the final branch, which plays from the page
     * queue.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> run {
                val now = System.currentTimeMillis()
                val lastBackPressAt = slot2 as MutableState<Any?>
                // Going through Number accepts either an Int or a Long in the state. Example: last
                // = 10_000 and now = 11_500 gives 1_500, which is within 2_000, so the activity
                // finishes. If slot0 is not an Activity, nothing closes.
                val last = (lastBackPressAt.value as Number).toLong()
                // A second back press within two seconds closes the activity.
                if (now - last <= 2_000L) {
                    ((slot0 as Context) as? Activity)?.finish()
                } else {
                    // The time is stored before the snackbar shows, so a press within the next two
                    // seconds exits even while the message is still visible.
                    lastBackPressAt.value = now
                    (slot1 as kotlinx.coroutines.CoroutineScope).launch {
                        (slot3 as SnackbarHostState).showSnackbar(
                            message = "Press again to exit.",
                            duration = SnackbarDuration.Short,
                        )
                    }
                }
            }
            // Plays a single item; the preview limit may be null, and a null message becomes an
            // empty string.
            1 -> run {
                val controller = slot0 as PlayerController
                val item = slot1 as ContentSummary
                controller.playContent(
                    item = item,
                    previewLimitMs = slot2 as Long?,
                    previewMessage = (slot3 as String?).orEmpty(),
                )
            }
            2 -> run {
                val orderedTracks = slot0 as List<CollectionTrack>
                val track = slot3 as CollectionTrack
                // Matches the tapped track by id. If it is absent, indexOfFirst gives -1 and
                // playback starts at 0. Example: ids [4, 7, 9] with track 9 gives startIndex 2.
                val startIndex = orderedTracks.indexOfFirst { it.id == track.id }.takeIf { it >= 0 } ?: 0
                (slot1 as (CollectionDetail, CollectionTrack, Int) -> Unit)(slot2 as CollectionDetail, track, startIndex)
            }
            3 -> run {
                val onDownloadAll = slot0 as (CollectionDetail, List<CollectionTrack>) -> Unit
                // The boolean state is reset to false only after the download callback returns.
                onDownloadAll(slot1 as CollectionDetail, slot3 as List<CollectionTrack>)
                (slot2 as MutableState<Boolean>).value = false
            }
            4 -> run {
                // Pairs the page title with the full item list, so the chosen item plays with its
                // surrounding page as context.
                val queueContext = PlaybackQueueContext(
                    queueTitle = slot2 as String,
                    items = slot3 as List<ContentSummary>,
                )
                (slot0 as (ContentSummary, PlaybackQueueContext) -> Unit)(slot1 as ContentSummary, queueContext)
            }
            // The tick fires before the unfollow request, and the state in slot2 is cleared to
            // null afterwards.
            5 -> run {
                (slot0 as AppHaptics).fire(AppHaptics.Effect.TICK, 4)
                (slot1 as FollowedPlaylistsViewModel).unfollow(slot3 as ContentSummary)
                (slot2 as MutableState<Any?>).value = null
            }
            // The keyboard controller may be null. Login sends the current text of both state
            // holders as they are at the moment of the tap.
            6 -> run {
                (slot0 as SoftwareKeyboardController?)?.hide()
                val login = (slot2 as MutableState<String>).value
                val password = (slot3 as MutableState<String>).value
                val model = slot1 as ProfileAuthViewModel
                model.login(login, password)
            }
            7 -> run {
                val context = slot0 as Context
                val link = slot1 as ProfileLink
                val resolvedSession = slot3 as UserSession
                // In-app links go to the callback with the link, name and shareToken flag. An
                // external link with shareToken gets the session's user token attached after
                // conversion to a URL. Any other link opens unchanged.
                if (link.inApp) {
                    (slot2 as (String, String, Boolean) -> Unit).invoke(
                        link.link,
                        link.name,
                        link.shareToken,
                    )
                } else if (link.shareToken) {
                    context.openExternalLink(
                        link.link.toExternalUrl().withUserToken(resolvedSession.userToken),
                    )
                } else {
                    context.openExternalLink(link.link)
                }
            }
            // The filter state is reset to "all" before the search runs. submit re-sends the query
            // already held in the view model's state rather than new input.
            8 -> run {
                (slot2 as MutableState<String>).value = "all"
                (slot0 as FocusManager)
                    .clearFocus(force = true)
                (slot1 as SoftwareKeyboardController?)?.hide()
                val searchModel = slot3 as SearchViewModel
                searchModel.submit(
                    (searchModel.uiState as kotlinx.coroutines.flow.StateFlow<SearchUiState>).value.query,
                )
            }
            // Restarts the video from zero and zeroes the long state. Stored resume data is
            // cleared only for positive ids, so an id of 0 or below keeps its resume data.
            9 -> run {
                val player = slot0 as ExoPlayer
                val item = slot1 as ContentSummary
                val model = slot2 as VideoPlayerViewModel
                val incoming = slot3 as MutableLongState
                player.seekTo(0L)
                incoming.longValue = 0L
                val id = item.id
                if (id > 0L) {
                    model.clearResume(id)
                }
            }
            10 -> run {
                (slot0 as AppHaptics).tap()
                (slot1 as (ArtistCredit) -> Unit)(slot2 as ArtistCredit)
                (slot3 as () -> Unit)()
            }
            // Plays just the tapped track as a one-item, unshuffled collection, using the
            // decision's preview limit and message while keeping the full collection as detail.
            11 -> run {
                val collection = slot1 as CollectionDetail
                val decision = slot3 as AccessDecision
                (slot0 as PlayerController).playCollection(
                    title = collection.title,
                    tracks = listOf(slot2 as CollectionTrack),
                    startIndex = 0,
                    sourceType = collection.type,
                    shuffle = false,
                    previewLimitMs = decision.previewLimitMs,
                    previewMessage = decision.message,
                    detail = collection,
                )
            }
            12 -> run {
                val controller = slot0 as PlayerController
                val item = slot1 as ContentSummary
                val queue = slot2 as PlaybackQueueContext
                val navController = slot3 as NavHostController
                // All playback pauses before the video screen opens.
                controller.pauseAll()
                // Playable videos of the page; the tapped item is always part of the queue.
                val videoItems = queue.items
                    .filter { it.type == "video" && it.videoStreams.isNotEmpty() }
                    .ifEmpty { listOf(item) }
                    .let { candidates -> if (candidates.any { it.id == item.id }) candidates else listOf(item) + candidates }
                // The filtering above always leaves the tapped item in the list, so the 0 fallback
                // is only a guard. Example: page videos [A, B] with tapped C not among them gives
                // [C, A, B] and index 0.
                val seed = VideoSeed(
                    videoItems.indexOfFirst { it.id == item.id }.takeIf { it >= 0 } ?: 0,
                    videoItems,
                )
                // The nanoTime suffix gives each opening its own key, so reopening the same item
                // stores a separate seed.
                val seedKey = "video:${item.id}:${System.nanoTime()}"
                // The write is synchronized on the cache map itself, so other code that locks the
                // same map sees a complete entry.
                synchronized(VideoSeedStore.cache) {
                    VideoSeedStore.cache[seedKey] = seed
                }
                // The route carries both the item id and the seed key under which the queue was
                // stored.
                navigatePushed(navController, Routes.videoPlayer(item.id, seedKey), true)
            }
            else -> run {
                val item = slot0 as ContentSummary
                val playerState = slot1 as PlaybackQueueContext
                val playbackController = slot2 as PlayerController
                val currentDecision = slot3 as AccessDecision
                // A page queue is used only when it exists and holds more than one track. Example:
                // a page with a single track falls through to playContent with just the tapped
                // item.
                val queue = buildPagePlaybackQueue(item, playerState)
                if (queue != null && queue.tracks.size > 1) {
                    playbackController.playCollection(
                        title = queue.title,
                        tracks = queue.tracks,
                        startIndex = queue.startIndex,
                        sourceType = "page_queue",
                        previewLimitMs = currentDecision.previewLimitMs,
                        previewMessage = currentDecision.message,
                    )
                } else {
                    playbackController.playContent(
                        item = item,
                        previewLimitMs = currentDecision.previewLimitMs,
                        previewMessage = currentDecision.message,
                    )
                }
            }
        }
        // Every branch ends here, so callers always receive Unit.
        return Unit
    }
}
