/*
 * Draws the full-screen music player in Compose, together with its bottom sheets for the queue,
 * sleep timer, options and artist list, and the gesture code that drags the player away and
 * reorders or removes queue rows. PlayerScreen collects the controller's snapshot once and copies
 * it into a single MutableState holder, which is passed down to every block so they all read the
 * same value. Screen-local flags such as the drag offset, the slider drag value and the sheet
 * visibility are remembered inside the animated content. Because of that, they start fresh each
 * time the player slides in. User actions go straight to the PlayerController or out through the
 * navigation callbacks. Queue gestures work on indices counted from the first upcoming entry and
 * add an offset before they report a move or a removal.
 */
package com.galvirel.app.feature.collection

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ClearAll
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.TimerOff
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.navigation.Routes
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.rememberArtworkPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/** Minutes offered by the sleep timer sheet. */
@JvmField
val SLEEP_TIMER_MINUTE_OPTIONS: List<Int> = listOf(5, 10, 15, 30, 45, 60, 90)

/** Persian digits by value, 0 to 9. */
val persianDigits: CharArray = persianDigitChars

/** A credited artist of the current track, as the player lists them. */
typealias ArtistCredit = com.galvirel.app.core.model.ArtistCredit

/** Which artist list the player's artist sheet shows. */
data class ArtistSheetTarget(val credits: List<ArtistCredit>)

/** The queue cover to show instead of the track artwork (the playlist's own cover), if any. */
data class ResolvedQueueCover(val url: String)

/** A slider drag in progress: the position under the finger, in milliseconds. */
data class PlayerSliderDrag(val positionMs: Float)

/** "3:05", or "1:02:03" past an hour. */
fun Long.formatMillis(): String {
    /**
     * Negative inputs show as 0:00, and integer division drops leftover milliseconds. For example,
     * 3_725_999 ms gives 3725 s, which splits into 1 h, 2 min and 5 s and prints "1:02:05".
     */
    val totalSeconds = coerceAtLeast(0L) / 1000L
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    /**
     * Locale.US keeps ASCII digits whatever the device locale is. Below an hour the minutes are
     * not padded, so 185_000 ms prints "3:05".
     */
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}

/**
 * Without a distinct JVM name, this plain function and the Long extension above would both compile
 * to formatMillis(long) and clash.
 */
@JvmName("formatMillisOf")
fun formatMillis(ms: Long): String = ms.formatMillis()

/** A readable kind of a collection ("آلبوم", "پلی‌لیست", "تک‌آهنگ"). */
fun CollectionDetail.typeLabel(): String = when (type) {
    "playlist" -> tx("collection.playlist", "پلی‌لیست")
    "single" -> tx("collection.single", "تک‌آهنگ")
    else -> tx("collection.album", "آلبوم")
}

/** Springs the drag offset of the player sheet back to rest. */
suspend fun MutableFloatState.resetDragOffsetTask() {
    // Steps linearly to zero in eight 12 ms steps, about 96 ms in all. A start of 80 goes 70, 60,
    // and so on down to 0. If the calling coroutine is cancelled during a delay, the value stays
    // where it was.
    val start = floatValue
    val steps = 8
    for (step in 1..steps) {
        floatValue = start * (1f - step / steps.toFloat())
        delay(12L)
    }
    floatValue = 0f
}

/**
 * Drag-to-dismiss of the full player: while the list is at its top, pulling down moves the sheet,
 * and letting go past the threshold dismisses it.
 */
class PlayerScreenDismissNestedScroll(
    private val listState: LazyListState,
    private val dragOffsetY: MutableFloatState,
    private val dismissThresholdPx: Float,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
) : NestedScrollConnection {
    /**
     * Runs before the list scrolls. When the finger moves up while the sheet is pulled down, only
     * as much is taken as brings the offset back to zero. With an offset of 50 and an available
     * -80, -50 is consumed, the offset becomes 0, and the list scrolls the remaining -30.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Pushing up while the sheet is pulled down first moves the sheet back.
        if (available.y < 0f && dragOffsetY.floatValue > 0f) {
            val consumed = available.y.coerceAtLeast(-dragOffsetY.floatValue)
            dragOffsetY.floatValue += consumed
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

    /**
     * Only downward scroll the list could not use is turned into sheet offset. This happens only
     * while the list sits exactly at its first item with no inner offset, and only for direct
     * touch input, so a fling's momentum never pulls the sheet down.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val atTop = listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
        if (available.y > 0f && atTop && source == NestedScrollSource.UserInput) {
            dragOffsetY.floatValue += available.y
            return Offset(0f, available.y)
        }
        return Offset.Zero
    }

    /**
     * Velocity is in pixels per second. If the sheet was not pulled, the list flings normally.
     * Otherwise the sheet is dismissed when it is past the threshold or moving down faster than
     * 2500 px/s, and springs back if not. Returning the whole velocity keeps the list from
     * flinging as well.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        if (dragOffsetY.floatValue <= 0f) return Velocity.Zero
        if (dragOffsetY.floatValue > dismissThresholdPx || available.y > 2_500f) {
            onDismiss()
        } else {
            scope.launch { dragOffsetY.resetDragOffsetTask() }
        }
        return available
    }
}

/**
 * The full-screen player over the app. It slides in while [isExpanded], and shows the artwork (or
 * the playing ad), title and artist, like and options, the seek bar, the transport buttons, the
 * sleep timer and queue buttons, lyrics, an inline ad and the artist panel.
 */
@Composable
fun PlayerScreen(
    isExpanded: Boolean,
    playerController: PlayerController,
    downloads: Map<String, DownloadItem>,
    onDismiss: () -> Unit,
    onDownload: (String, String) -> Unit,
    onPauseDownload: (String) -> Unit,
    onResumeDownload: (String) -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenPlaylist: (String?, String) -> Unit,
    onNavigate: (String) -> Unit,
    config: PlayerConfig,
    modifier: Modifier = Modifier,
    artistViewModel: PlayerArtistViewModel = hiltViewModel(),
) {
    // The snapshot flow is the only source of playback state on this screen. Each block below
    // reads it through the holder made on the next lines.
    val snapshotValue by playerController.snapshot.collectAsState()
    // The collected value is copied into one remembered holder on each recomposition, so child
    // blocks can take a MutableState and always see the latest snapshot.
    val snapshot = remember { mutableStateOf(PlayerSnapshot()) }
    snapshot.value = snapshotValue
    // The effect restarts, cancelling the previous run, whenever expansion, the combined
    // artist-panel visibility flag or the current artist id changes.
    LaunchedEffect(isExpanded, config.artistCardVisible || config.artistRelatedVisible, snapshotValue.currentArtistId) {
        PlayerArtistSyncAction(
            isExpanded,
            config.artistCardVisible || config.artistRelatedVisible,
            artistViewModel,
            snapshot,
        ).invoke(this)
    }
    // The content slides in and out by its full height. Content that is not visible leaves
    // composition, so everything remembered inside resets whenever the player is closed and opened
    // again.
    AnimatedVisibility(
        visible = isExpanded,
        modifier = modifier,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val density = LocalDensity.current
        val palette by rememberArtworkPalette(snapshotValue.artworkUrl)
        val listState = rememberLazyListState()
        val dragOffsetY = remember { mutableFloatStateOf(0f) }
        val isDragDismissing = remember { mutableStateOf(false) }
        LaunchedEffect(isExpanded) { PlayerDragResetAction(isExpanded, dragOffsetY, isDragDismissing).invoke(this) }
        // 160 dp converted with the current density. It is the distance past which a released drag
        // dismisses, and twice it is the distance at which dragProgress reaches 1.
        val dismissThresholdPx = with(density) { 160.dp.toPx() }
        // The connection is rebuilt only when the list state or the dismiss callback changes. Its
        // callback first marks the dismissal as drag-driven and then calls onDismiss.
        val dismissNestedScroll = remember(listState, onDismiss) {
            PlayerScreenDismissNestedScroll(listState, dragOffsetY, dismissThresholdPx, scope) {
                isDragDismissing.value = true
                onDismiss()
            }
        }
        // Maps the drag offset onto 0..1 across twice the threshold. With a 420 px threshold, an
        // offset of 420 px gives 0.5 and anything from 840 px on gives 1.
        val dragProgress = (dragOffsetY.floatValue / (dismissThresholdPx * 2f)).coerceIn(0f, 1f)
        // The corners round as soon as the sheet moves at all, and animate back to square once the
        // offset returns to zero.
        val sheetCorner = animateDpAsState(if (dragOffsetY.floatValue > 0f) 28.dp else 0.dp, label = "player-corner")
        val backgroundAlpha = animateFloatAsState(if (snapshotValue.isPlaying) 0.55f else 0.4f, label = "player-bg")
        val artworkScale = animateFloatAsState(if (snapshotValue.isPlaying) 1f else 0.9f, label = "player-art")
        // -1 means no drag is in progress. Any value of 0 or more is the dragged position in
        // milliseconds and takes the place of the reported progress.
        val sliderValue = remember { mutableFloatStateOf(-1f) }
        val isOptionsVisible = remember { mutableStateOf(false) }
        val isSleepTimerVisible = remember { mutableStateOf(false) }
        val isQueueVisible = remember { mutableStateOf(false) }
        val artistPanelState = remember { mutableStateOf<ArtistSheetTarget?>(null) }
        val addToPlaylistEntry = remember { mutableStateOf<PlayerQueueEntry?>(null) }
        val queueListState = rememberLazyListState()
        val durationMs = snapshotValue.durationMs.coerceAtLeast(0L)
        // The slider's drag value wins over playback progress while it is set, so the thumb does
        // not jump back while the finger is on it.
        val position = if (sliderValue.floatValue >= 0f) sliderValue.floatValue else snapshotValue.progressMs.toFloat()
        // A zero duration gives 0 for both fractions rather than dividing by zero. A position of
        // 90_000 ms in a 180_000 ms track gives 0.5.
        val progressFraction = if (durationMs > 0L) (position / durationMs).coerceIn(0f, 1f) else 0f
        val bufferedFraction = if (durationMs > 0L) (snapshotValue.bufferedMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
        // The slider value is dropped once the player reports the committed position.
        LaunchedEffect(snapshotValue.progressMs) {
            // The value is cleared only when the report lands within 1.5 s of it. After dragging
            // to 60_000, a report of 60_400 clears it, while a stale report of 10_000 keeps the
            // thumb where the finger left it.
            if (sliderValue.floatValue >= 0f && abs(snapshotValue.progressMs - sliderValue.floatValue) < 1_500f) {
                sliderValue.floatValue = -1f
            }
        }
        // getOrNull gives null for an empty queue or an index out of range. The options sheet
        // below is then not shown.
        val currentEntry = snapshotValue.queue.getOrNull(snapshotValue.currentIndex)
        // Only ArtistCredit items survive the filter, and a missing entry or missing credits give
        // an empty list.
        val currentArtistCredits = currentEntry?.artistCredits.orEmpty().filterIsInstance<ArtistCredit>()
        // Remembered per onOpenRoute, so the lambda keeps its identity across recompositions
        // unless the route callback itself changes.
        val openArtist: (String) -> Unit = remember(onOpenRoute) { { route: String -> onOpenRoute(route) } }
        // Invoked with the AnimatedVisibility scope as its receiver. The artist button opens the
        // artist sheet by storing the credits in artistPanelState.
        PlayerScreenAnimatedContent(
            dragProgress = dragProgress,
            dragOffsetY = dragOffsetY,
            sheetShape = sheetCorner,
            backgroundAlpha = backgroundAlpha,
            palette = palette,
            dismissNestedScroll = dismissNestedScroll,
            playerListState = listState,
            onDismiss = onDismiss,
            snapshot = snapshot,
            artworkScale = artworkScale,
            playerController = playerController,
            context = context,
            currentArtistCredits = currentArtistCredits,
            openArtists = { credits -> artistPanelState.value = ArtistSheetTarget(credits) },
            onArtistClick = openArtist,
            coroutineScope = scope,
            isOptionsVisible = isOptionsVisible,
            progressFraction = progressFraction,
            bufferedFraction = bufferedFraction,
            effectivePosition = position,
            durationMs = durationMs,
            sliderValue = sliderValue,
            config = config,
            isSleepTimerVisible = isSleepTimerVisible,
            isQueueVisible = isQueueVisible,
            currentEntry = currentEntry,
            visible = isExpanded,
            playerAd = null,
            artistPanelState = artistPanelState,
            onOpenArchive = onOpenRoute,
            onContentClick = { route, _ -> onNavigate(route) },
            artistViewModel = artistViewModel,
            showArtistCard = config.artistCardVisible,
            showArtistRelated = config.artistRelatedVisible,
        ).invoke(this)

        // The queue sheet stays composed only while its flag is set, and dismissing it clears the
        // flag.
        if (isQueueVisible.value) {
            PlayerSheet(onDismiss = { isQueueVisible.value = false }) {
                PlayerScreen14(queueListState, playerController, isQueueVisible, isSleepTimerVisible, config, snapshot)
                    .invoke(this, currentComposer, 0)
            }
        }
        if (isSleepTimerVisible.value) {
            // A timer counts as active when a countdown remains or when it is set to stop at the
            // end of the track. This decides whether the sheet offers turning it off.
            SleepTimerPickerSheet(
                hasActiveTimer = snapshotValue.sleepTimerRemainingMs != null || snapshotValue.sleepTimerEndOfTrack,
                onDismiss = { isSleepTimerVisible.value = false },
                onSelectMinutes = { minutes ->
                    playerController.setSleepTimer(minutes)
                    isSleepTimerVisible.value = false
                },
                onEndOfTrack = {
                    playerController.setSleepTimerEndOfTrack()
                    isSleepTimerVisible.value = false
                },
                onClear = {
                    playerController.clearSleepTimer()
                    isSleepTimerVisible.value = false
                },
            )
        }
        // Both the flag and a current entry are needed. The entry is smart-cast to non-null
        // inside.
        if (isOptionsVisible.value && currentEntry != null) {
            // Uses the same fallback, download URL and then stream URL, that the download callback
            // below uses to start a download.
            val downloadKey = currentEntry.downloadUrl.ifBlank { currentEntry.streamUrl }
            // A download item whose status is not among the active ones counts as none, so the
            // sheet offers a fresh download instead of pause or resume.
            val activeDownload = downloads[downloadKey]?.takeIf { it.status in DOWNLOAD_ACTIVE_STATUSES }
            PlayerSheet(onDismiss = { isOptionsVisible.value = false }) {
                with(
                    PlayerOptionsSheetContent(
                        currentEntry = currentEntry,
                        activeDownloadState = activeDownload,
                        config = config,
                        isOptionsVisible = isOptionsVisible,
                        coroutineScope = scope,
                        playerController = playerController,
                        isSleepTimerVisible = isSleepTimerVisible,
                        onStartDownload = { entry, current ->
                            isOptionsVisible.value = false
                            onDownload(entry.downloadUrl.ifBlank { entry.streamUrl }, current.title.ifBlank { entry.title })
                        },
                        snapshot = snapshot,
                        onPauseDownload = { item -> item?.let { onPauseDownload(it.remoteUrl) } },
                        onResumeDownload = { item -> item?.let { onResumeDownload(it.remoteUrl) } },
                        context = context,
                        addToPlaylistEntry = addToPlaylistEntry,
                    ),
                ) { Content() }
            }
        }
        // Adding to a playlist happens on the owner's playlists page, which the shell opens.
        LaunchedEffect(addToPlaylistEntry.value) {
            // The key is reset to null right away. That run of the effect returns early, and
            // picking the same entry again still changes the key and triggers this again.
            val entry = addToPlaylistEntry.value ?: return@LaunchedEffect
            addToPlaylistEntry.value = null
            isOptionsVisible.value = false
            // The entry id is handed over with no playlist chosen, then the user is sent to their
            // playlists page.
            onOpenPlaylist(null, entry.id)
            onNavigate(Routes.MyPlaylists)
        }
        artistPanelState.value?.let { target ->
            PlayerSheet(onDismiss = { artistPanelState.value = null }) {
                // Lists every credited artist. Tapping a name closes the sheet before the artist
                // route opens.
                target.credits.forEach { credit ->
                    Text(
                        text = credit.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                artistPanelState.value = null
                                onOpenRoute(Routes.artist(credit.id, credit.slug))
                            }
                            .padding(horizontal = 24.dp, vertical = 14.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // Navigation bar padding keeps the last row above the system bar.
                Spacer(Modifier.height(16.dp).navigationBarsPadding())
            }
        }
    }
}

/** The bottom sheet the player's sheets sit in. */
@Composable
private fun PlayerSheet(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // skipPartiallyExpanded opens each sheet at full height with no half-open stop. The fixed dark
    // colours ignore the artwork palette.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color(0xFF17181C),
        contentColor = Color.White,
        content = content,
    )
}

/**
 * The player's list: header, then the playing ad or the artwork, the track info with the seek
 * bar, the transport buttons and the extras (timer, queue, lyrics, ad, artist panel).
 */
internal fun LazyListScope.PlayerScreenListContent(
    onDismiss: () -> Unit,
    palette: ArtworkPalette,
    snapshot: MutableState<PlayerSnapshot>,
    artworkScale: State<Float>,
    playerController: PlayerController,
    context: Context,
    currentArtistCredits: List<ArtistCredit>,
    openArtists: (List<ArtistCredit>) -> Unit,
    onArtistClick: (String) -> Unit,
    coroutineScope: CoroutineScope,
    isOptionsVisible: MutableState<Boolean>,
    progressFraction: Float,
    bufferedFraction: Float,
    effectivePosition: Float,
    durationMs: Long,
    sliderValue: MutableFloatState,
    config: PlayerConfig,
    currentEntry: PlayerQueueEntry?,
    visible: Boolean,
    playerAd: AdPlacement?,
    onOpenArchive: (String) -> Unit,
    onContentClick: (String, String?) -> Unit,
    artistViewModel: PlayerArtistViewModel,
    showArtistCard: Boolean,
    showArtistRelated: Boolean,
    isSleepTimerVisible: MutableState<Boolean>,
    isQueueVisible: MutableState<Boolean>,
    artistPanelState: MutableState<ArtistSheetTarget?>,
) {
    // The header is always the first item, whether an ad or a track is playing.
    item { PlayerHeaderBlock(onDismiss, palette, snapshot) }
    // While an ad plays, only the ad's artwork and details follow the header. The early return
    // leaves out the artwork, info, transport and extras items.
    val ad = snapshot.value.currentAd
    if (ad != null) {
        // A fresh null cover holder is remembered in the item, so the ad block falls back from the
        // ad's own image straight to the track artwork.
        item { PlayerAdBlock(ad, remember { mutableStateOf<ResolvedQueueCover?>(null) }, playerController, snapshot) }
        item { PlayerAdDetailsBlock(ad, palette, context, snapshot) }
        return
    }
    item {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The width follows the animated scale: 94% of the row while playing and about 84.6%
            // while paused, since 0.94 × 0.9 = 0.846.
            Artwork(
                url = snapshot.value.artworkUrl,
                modifier = Modifier
                    .fillMaxWidth(0.94f * artworkScale.value)
                    .aspectRatio(1f),
                cornerRadius = 24.dp,
            )
        }
    }
    item {
        // Artist taps are turned into an artist route with a blank slug before they reach
        // onArtistClick.
        PlayerInfoItem(
            palette = palette,
            currentArtistCredits = currentArtistCredits,
            openArtists = openArtists,
            snapshot = snapshot,
            onArtistClick = { artistId -> onArtistClick(Routes.artist(artistId, "")) },
            coroutineScope = coroutineScope,
            playerController = playerController,
            isOptionsVisible = isOptionsVisible,
            progressFraction = progressFraction,
            bufferedFraction = bufferedFraction,
            effectivePosition = effectivePosition,
            durationMs = durationMs,
            sliderValue = sliderValue,
        ).invoke(this)
    }
    // The transport row sits after the seek bar and before the extras.
    item { PlayerTransportBlock(playerController, palette, snapshot) }
    item {
        // The archive action ignores its argument and always opens the snapshot's current artist.
        // A content tap becomes a "collection/{id}?type={type}" route. The artist state handed on
        // comes from the view model, wrapped by collectAsStateHolder.
        PlayerLazyItem(
            config = config,
            currentEntry = currentEntry,
            palette = palette,
            visible = visible,
            playerAd = playerAd,
            coroutineScope = coroutineScope,
            playerController = playerController,
            onArtistClick = { artistId -> onArtistClick(Routes.artist(artistId, "")) },
            onOpenArchive = { _ -> onOpenArchive(Routes.artist(snapshot.value.currentArtistId, "")) },
            onContentClick = { item, _ -> onContentClick("collection/${item.id}?type=${item.type}", null) },
            artistViewModel = artistViewModel,
            showArtistCard = showArtistCard,
            showArtistRelated = showArtistRelated,
            isSleepTimerVisible = isSleepTimerVisible,
            isQueueVisible = isQueueVisible,
            snapshot = snapshot,
            artistPanelState = artistViewModel.state.collectAsStateHolder(),
        ).invoke(this, 0)
    }
}

/**
 * Mirrors the flow into a remembered MutableState on every recomposition. Writes to the holder
 * never reach the flow and are overwritten by the next collected value.
 */
@Composable
private fun <T> kotlinx.coroutines.flow.StateFlow<T>.collectAsStateHolder(): MutableState<T> {
    val value by collectAsState()
    val holder = remember { mutableStateOf(value) }
    holder.value = value
    return holder
}

/** The player's header: the close arrow and where the music plays from. */
@Composable
internal fun PlayerHeaderBlock(onBack: () -> Unit, palette: ArtworkPalette, snapshot: MutableState<PlayerSnapshot>) {
    // Status bar padding keeps the close arrow and titles below the system bar.
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The transparent container makes this button look like a plain arrow.
        PlayerIconButton(onBack, Color.Transparent) {
            Icon(Icons.Rounded.KeyboardArrowDown, tx("player.close", "بستن پخش‌کننده"), tint = palette.textPrimary)
        }
        // The weighted column takes the remaining width, and the source title is cut to one line.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(tx("player.playing_from", "در حال پخش از"), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            Text(
                snapshot.value.sourceTitle,
                color = palette.textPrimary,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Balances the close button on the other side so the centred column stays in the middle of
        // the row.
        Spacer(Modifier.size(48.dp))
    }
}

/** The playing ad's artwork with its skip badge. */
@Composable
internal fun PlayerAdBlock(
    ad: AudioAd,
    resolvedQueueCover: State<ResolvedQueueCover?>,
    controller: PlayerController,
    snapshot: MutableState<PlayerSnapshot>,
) {
    // Both the countdown and the skip state are read from the same snapshot value.
    val current = snapshot.value
    // Integer division truncates. With a skip allowed after 5 s and 3_400 ms played, 1_600 / 1000
    // gives 1 second left, and past the mark the value turns zero or negative.
    val remainingSeconds = ((current.adSkipAfterSeconds * 1000L - current.adProgressMs) / 1000L).toInt()
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The image falls back in order: the ad's image, then the resolved queue cover, then the
        // track artwork.
        Artwork(
            url = ad.imageUrl.ifBlank { resolvedQueueCover.value?.url ?: current.artworkUrl },
            modifier = Modifier.fillMaxWidth(0.94f).aspectRatio(1f),
            cornerRadius = 24.dp,
        )
        // The badge sits in the top-right corner of the artwork, inset by 14 dp.
        AdSkipBadge(
            secondsLeft = remainingSeconds,
            skipAvailable = current.adSkipAvailable,
            onSkip = controller::skipAd,
            modifier = Modifier.align(Alignment.TopEnd).padding(14.dp),
        )
    }
}

/** Title, text and link of the playing ad, with its progress. */
@Composable
internal fun PlayerAdDetailsBlock(ad: AudioAd, palette: ArtworkPalette, context: Context, snapshot: MutableState<PlayerSnapshot>) {
    // Reads the ad's position and length from the shared snapshot.
    val current = snapshot.value
    // An unknown ad duration gives 0 progress. The value is not clamped here.
    val progress = if (current.adDurationMs > 0L) current.adProgressMs.toFloat() / current.adDurationMs else 0f
    AdInfoSection(ad, progress, palette) {
        // A blank link does nothing, which matches the card being clickable only when a link
        // exists.
        if (ad.link.isNotBlank()) {
            // runCatching swallows the failure when no app handles the link or the URI is
            // malformed. FLAG_ACTIVITY_NEW_TASK lets the call work when the context is not an
            // activity.
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}

/** The current track's artwork, or the queue's own cover. */
@Composable
internal fun PlayerArtworkBlock(resolvedQueueCover: State<ResolvedQueueCover?>, snapshot: MutableState<PlayerSnapshot>) {
    // A resolved queue cover, such as a playlist's own cover, wins over the track's artwork.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Artwork(
            url = resolvedQueueCover.value?.url ?: snapshot.value.artworkUrl,
            modifier = Modifier.fillMaxWidth(0.94f).aspectRatio(1f),
            cornerRadius = 24.dp,
        )
    }
}

/**
 * The tracks after the current one. A tap plays the entry; the move callback gets the index the
 * list wants to bring forward next.
 */
@Composable
internal fun PlayerQueueBlock(
    palette: ArtworkPalette,
    queue: List<PlayerQueueEntry>,
    onQueueSelected: (Int) -> Unit,
    snapshot: MutableState<PlayerSnapshot>,
    onQueueMove: (Int) -> Unit,
    controllerScope: CoroutineScope,
    controller: PlayerController,
    isStartingMove: MutableState<Boolean>,
    itemHeightPx: Float,
    nestedDragStartThresholdPx: Float,
    edgeScrollZonePx: Float,
    scrollStepPx: Long,
    dragStartListState: MutableFloatState,
) {
    // Entries at or before the current index are skipped. Only the ones still to come are listed,
    // each with its absolute queue index.
    val currentIndex = snapshot.value.currentIndex
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The header is dimmed when nothing follows the current entry. A queue of 5 with current
        // index 4 gives 5 > 5, which is false, so it is dimmed.
        QueueSectionHeader(tx("player.up_next", "بعدی‌ها"), isExpanded = queue.size > currentIndex + 1)
        queue.forEachIndexed { index, entry ->
            if (index > currentIndex) {
                QueueRow(entry, Modifier.fillMaxWidth()) { onQueueSelected(index) }
            }
        }
    }
}

/** Previous, play or pause, next, with shuffle and repeat at the ends. */
@Composable
internal fun PlayerTransportBlock(controller: PlayerController, palette: ArtworkPalette, snapshot: MutableState<PlayerSnapshot>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The shuffle button's icon is drawn by PlayerActionIcon from the palette and snapshot. A
        // tap toggles shuffle on the controller.
        PlayerGhostButton(controller::toggleShuffle, palette.textPrimary) {
            PlayerActionIcon(palette, snapshot, 0)()
        }
        PlayerGhostButton(controller::skipPrevious, palette.textPrimary) {
            Icon(Icons.Rounded.SkipPrevious, tx("player.previous", "قبلی"), modifier = Modifier.size(36.dp))
        }
        // The 72 dp filled play button stands out from the 52 dp ghost buttons on either side.
        FilledIconButton(
            onClick = controller::togglePlayback,
            modifier = Modifier.size(72.dp),
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = palette.accentStrong),
        ) {
            // Icon and description both follow the snapshot's isPlaying, so they flip once the
            // controller reports the new state.
            Icon(
                if (snapshot.value.isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = if (snapshot.value.isPlaying) tx("player.pause", "توقف") else tx("player.play", "پخش"),
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
        }
        PlayerGhostButton(controller::skipNext, palette.textPrimary) {
            Icon(Icons.Rounded.SkipNext, tx("player.next", "بعدی"), modifier = Modifier.size(36.dp))
        }
        // Repeat steps through three modes, 0 to 1 to 2 and back to 0, by modular addition on the
        // player. The controller is then asked to update its snapshot.
        PlayerGhostButton({
            controller.player.repeatMode = (controller.player.repeatMode + 1) % 3
            controller.updateSnapshot()
        }, palette.textPrimary) {
            PlayerActionIcon(snapshot, palette)()
        }
    }
}

/**
 * Extra controls under the transport row: sleep timer and queue buttons, lyrics, and the artist
 * panel, as configured.
 */
@Composable
internal fun PlayerControlsBlock(
    config: PlayerConfig,
    entry: PlayerQueueEntry?,
    palette: ArtworkPalette,
    eqOpen: Boolean,
    adMotionPhase: AdPlacement,
    controllerScope: CoroutineScope,
    controller: PlayerController,
    onQueueMove: (Int) -> Unit,
    onEqOpenChange: (Boolean) -> Unit,
    onEqualizerChange: (Int, Float) -> Unit,
    playerArtistViewModel: PlayerArtistViewModel,
    isLoadingSleepTimer: Boolean,
    playbackPosition: Boolean,
    durationMs: MutableState<Long?>,
    sliderDrag: MutableState<PlayerSliderDrag?>,
    snapshot: MutableState<PlayerSnapshot>,
    livePlaybackPosition: MutableState<Long?>,
) {
    // The artist panel reads the view model's state directly, not through the snapshot.
    val artistState by playerArtistViewModel.state.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Lyrics show only when the config allows it and a track is current.
        if (config.lyricsVisible && entry != null) {
            LyricsCard(entry.lyrics, palette)
        }
        // Following is a suspending controller call, so it is launched in the given scope. Retry
        // reloads the artist id the view model last tried.
        PlayerArtistPanel(
            state = artistState,
            palette = palette,
            isFollowed = snapshot.value.isArtistFollowed,
            onToggleFollow = { controllerScope.launch { controller.toggleArtistFollowCurrent() } },
            onOpenArtist = {},
            onOpenArchive = {},
            onContentClick = { _, _ -> },
            onRetry = playerArtistViewModel::retry,
            currentTrackId = entry?.sourcePostId,
            showProfile = config.artistCardVisible,
            showContent = config.artistRelatedVisible,
        )
    }
}

/** The lyrics of the current track in a card; blank lyrics show a placeholder. */
@Composable
fun LyricsCard(text: String, palette: ArtworkPalette) {
    // Blank lyrics are replaced by a placeholder text instead of hiding the card.
    PlayerPanelSurface(palette) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(tx("player.lyrics", "متن آهنگ"), color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(
                text.ifBlank { tx("player.no_lyrics", "متنی برای این آهنگ ثبت نشده است.") },
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** Title, text and link of an audio ad, and a thin progress bar. */
@Composable
fun AdInfoSection(ad: AudioAd, progress: Float, palette: ArtworkPalette, onClick: () -> Unit) {
    // The card is clickable only when the ad has a link. Title, description and link text each
    // appear only when they are not blank.
    PlayerPanelSurface(palette) {
        Column(
            modifier = Modifier.fillMaxWidth().clickable(enabled = ad.link.isNotBlank(), onClick = onClick).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(tx("player.ad", "تبلیغ"), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            if (ad.title.isNotBlank()) {
                Text(ad.title, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            }
            if (ad.description.isNotBlank()) {
                Text(ad.description, color = palette.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
            if (ad.link.isNotBlank()) {
                // A blank link text falls back to a default label.
                Text(ad.linkText.ifBlank { tx("player.ad_link", "مشاهده") }, color = palette.accentStrong, style = MaterialTheme.typography.labelLarge)
            }
            adInfoSectionContent(progress, palette)()
        }
    }
}

/** The ad's skip badge: a countdown, then a skip button. */
@Composable
fun AdSkipBadge(secondsLeft: Int, skipAvailable: Boolean, onSkip: () -> Unit, modifier: Modifier = Modifier) {
    // Taps are ignored until skipping is allowed. A 999 dp corner radius turns the surface into a
    // pill, and negative seconds are shown as 0.
    Surface(
        modifier = modifier.clip(RoundedCornerShape(999.dp)).clickable(enabled = skipAvailable, onClick = onSkip),
        shape = RoundedCornerShape(999.dp),
        color = Color.Black.copy(alpha = 0.6f),
        content = adSkipBadgeContent(secondsLeft.coerceAtLeast(0), skipAvailable),
    )
}

/** The seek slider with the buffered part drawn under it. */
@Composable
fun PlayerSlider(
    progress: Float,
    buffered: Float,
    value: Float,
    max: Float,
    palette: ArtworkPalette,
    onValueChange: (Float) -> Unit,
    onValueCommit: () -> Unit,
) {
    // The buffered bar is drawn under the slider, whose inactive track is transparent so the bar
    // shows through.
    Box(contentAlignment = Alignment.Center) {
        LinearProgressIndicator(
            progress = { buffered.coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth().height(3.dp).clip(CircleShape),
            color = palette.textSecondary.copy(alpha = 0.45f),
            trackColor = palette.textSecondary.copy(alpha = 0.18f),
        )
        // With no known length the slider is disabled and sits at 0. The range end is kept at 1 or
        // more so it never collapses to 0..0. The end of a drag calls onValueCommit.
        Slider(
            value = if (max > 0f) value.coerceIn(0f, max) else 0f,
            onValueChange = onValueChange,
            onValueChangeFinished = onValueCommit,
            valueRange = 0f..max.coerceAtLeast(1f),
            enabled = max > 0f,
            colors = SliderDefaults.colors(
                thumbColor = palette.accentStrong,
                activeTrackColor = palette.accentStrong,
                inactiveTrackColor = Color.Transparent,
            ),
        )
    }
}

/** A round translucent button of the player's info row. */
@Composable
fun PlayerMetaButton(onClick: () -> Unit, color: Color, content: @Composable () -> Unit) {
    // The container is the content colour at 12% alpha.
    IconButton(
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(containerColor = color.copy(alpha = 0.12f), contentColor = color),
        content = content,
    )
}

/** A borderless player button. */
@Composable
fun PlayerGhostButton(onClick: () -> Unit, contentColor: Color, content: @Composable () -> Unit) {
    // Fixed at 52 dp with no container colour.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(52.dp),
        colors = IconButtonDefaults.iconButtonColors(contentColor = contentColor),
        content = content,
    )
}

/** A filled player button. */
@Composable
fun PlayerIconButton(onClick: () -> Unit, containerColor: Color, content: @Composable () -> Unit) {
    // Only the container colour is set. The content colour stays at the default.
    IconButton(
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(containerColor = containerColor),
        content = content,
    )
}

/** A labelled button of the queue sheet's footer. */
@Composable
fun QueueFooterButton(icon: ImageVector, label: String, onClick: () -> Unit, selected: Boolean) {
    // A selected button is brighter, 18% white against 6%.
    Surface(
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = if (selected) Color.White.copy(alpha = 0.18f) else Color.White.copy(alpha = 0.06f),
        contentColor = Color.White,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(label, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/** A section title of the queue sheet. */
@Composable
fun QueueSectionHeader(title: String, isExpanded: Boolean) {
    // The title is dimmed to 60% white when its section is empty.
    Text(
        title,
        modifier = Modifier.padding(vertical = 6.dp),
        color = if (isExpanded) Color.White else Color.White.copy(alpha = 0.6f),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
    )
}

/** The red strip that shows under a queue row while it is swiped away. */
@Composable
fun QueueRowSwipeBackground(progress: Float, revealed: Boolean, modifier: Modifier) {
    // The red strip grows more opaque with progress, 0.25 + 0.6 × progress, so a progress of 0.5
    // gives 0.55. Once revealed, the icon moves to the end.
    Box(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).background(Color(0xFFE5484D).copy(alpha = 0.25f + 0.6f * progress)),
        contentAlignment = if (revealed) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // The icon's alpha is held between 0.3 and 1, so it stays faintly visible at the start of
        // a swipe.
        Icon(
            Icons.Rounded.Delete,
            contentDescription = null,
            tint = Color.White.copy(alpha = progress.coerceIn(0.3f, 1f)),
            modifier = Modifier.padding(horizontal = 18.dp),
        )
    }
}

/** One queue entry: artwork, title and artist. */
@Composable
fun QueueRow(entry: PlayerQueueEntry, modifier: Modifier, onClick: () -> Unit) {
    // Title and subtitle are each cut to one line so rows keep an even height.
    Row(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(vertical = 6.dp, horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Artwork(url = entry.artworkUrl, modifier = Modifier.size(48.dp), cornerRadius = 10.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(entry.title, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(entry.subtitle, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The playing entry at the top of the queue, with a playing marker. */
@Composable
fun NowPlayingQueueRow(entry: PlayerQueueEntry, isPlaying: Boolean, onClick: () -> Unit) {
    // The tinted background sets the playing entry apart from the rows below it.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = 0.08f)).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Artwork(url = entry.artworkUrl, modifier = Modifier.size(52.dp), cornerRadius = 10.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(entry.title, color = Color.White, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(entry.subtitle, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // An equaliser icon shows while playing and a pause icon otherwise. A tap toggles playback
        // through the callback.
        Icon(
            if (isPlaying) Icons.Rounded.GraphicEq else Icons.Rounded.Pause,
            contentDescription = if (isPlaying) tx("player.9b81a5", "در حال پخش") else tx("player.pause", "توقف"),
            tint = Color.White,
        )
    }
}

/** The player's queue: the playing entry, the entries after it (drag to move, swipe to remove). */
@Composable
fun QueueSheetContent(
    modifier: Modifier,
    snapshot: PlayerSnapshot,
    listState: LazyListState,
    onMove: (Int, Int) -> Unit,
    onRemove: (Int) -> Unit,
    onPlay: (Int) -> Unit,
    onClearUpcoming: () -> Unit,
    onTogglePlayback: () -> Unit,
    onToggleShuffle: () -> Unit,
    onOpenSleepTimer: () -> Unit,
    sleepTimerEnabled: Boolean,
    sleepTimerActive: Boolean,
) {
    // The queue sheet owns the state for row drags.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // A local copy of the queue. It is refreshed from the snapshot only while no row is dragged,
    // so updates arriving mid-drag cannot shift the row under the finger.
    val queueItems = remember { mutableStateOf(snapshot.queue) }
    val draggedIndex = remember { mutableStateOf<Int?>(null) }
    val dragOffsetY = remember { mutableFloatStateOf(0f) }
    if (draggedIndex.value == null) queueItems.value = snapshot.queue
    // Rows use indices relative to the first upcoming entry. With current index 2, row 0 is queue
    // index 3, and indexOffset adds that back before a move or removal is reported.
    val upcomingStart = snapshot.currentIndex + 1
    val upcoming = queueItems.value.drop(upcomingStart)
    // Remove and reveal distances are 120 dp and 160 dp converted to pixels. Since 120 is less
    // than 160, a clamped swipe can still reach the remove threshold.
    val itemContent = QueueSheetItemContent(
        items = upcoming,
        draggedIndex = draggedIndex,
        dragOffsetY = dragOffsetY,
        listState = listState,
        queueItems = queueItems,
        indexOffset = upcomingStart,
        onMove = onMove,
        onClickItem = onPlay,
        onRemove = onRemove,
        scope = scope,
        removeThresholdPx = with(density) { 120.dp.toPx() },
        maxRevealPx = with(density) { 160.dp.toPx() },
    )
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The now-playing section is left out when the current index is outside the queue.
        snapshot.queue.getOrNull(snapshot.currentIndex)?.let { current ->
            QueueSectionHeader(tx("player.now_playing", "در حال پخش"), isExpanded = true)
            NowPlayingQueueRow(current, snapshot.isPlaying, onTogglePlayback)
        }
        QueueSectionHeader(tx("player.up_next", "بعدی‌ها"), isExpanded = upcoming.isNotEmpty())
        // weight with fill = false lets the list shrink to its content but never grow past the
        // space above the footer.
        LazyColumn(modifier = Modifier.weight(1f, fill = false), state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The index in the key keeps keys unique when the same entry id appears twice in the
            // queue.
            itemsIndexed(upcoming, key = { index, entry -> "${entry.id}:$index" }) { index, _ ->
                itemContent(this, index)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            QueueFooterButton(Icons.Rounded.Shuffle, tx("player.af39ec", "ترتیب تصادفی"), onToggleShuffle, snapshot.shuffleEnabled)
            // The timer button also shows when a timer is running but the feature is off, so a
            // running timer can still be reached.
            if (sleepTimerEnabled || sleepTimerActive) {
                QueueFooterButton(Icons.Rounded.Timer, tx("player.e3355d", "زمان‌سنج خواب"), onOpenSleepTimer, sleepTimerActive)
            }
            // Clearing is offered only when upcoming entries exist.
            if (upcoming.isNotEmpty()) {
                QueueFooterButton(Icons.Rounded.ClearAll, tx("player.clear_queue", "پاک کردن صف"), onClearUpcoming, false)
            }
        }
    }
}

/** Scale, fade and offsets of a queue row while it is dragged or swiped. */
internal fun GraphicsLayerScope.rowGraphicsLayer(
    isDrag: Boolean,
    scale: Float,
    alpha: Float,
    swipeOffset: MutableFloatState,
    dragOffsetY: MutableFloatState,
) {
    // Scaling and fading apply to the row in every mode.
    scaleX = scale
    scaleY = scale
    this.alpha = alpha
    // The horizontal swipe offset always applies. Only the dragged row also follows the vertical
    // drag offset.
    translationX = swipeOffset.floatValue
    translationY = if (isDrag) dragOffsetY.floatValue else 0f
}

/**
 * One gesture on a queue row: a long press then a vertical drag moves the entry (one row per item
 * height, reported through onMove); a horizontal swipe past the threshold removes it.
 */
internal suspend fun AwaitPointerEventScope.rowGestures(
    longPressMs: Long,
    slopPx: Float,
    removeThresholdPx: Float,
    maxRevealPx: Float,
    scope: CoroutineScope,
    entry: PlayerQueueEntry,
    onMove: (Int, Int) -> Unit,
    indexOffset: Int,
    listState: LazyListState,
    swipeOffset: MutableFloatState,
    onRemove: (Int) -> Unit,
    latestIndex: State<Int>,
    draggedIndex: MutableState<Int?>,
    dragOffsetY: MutableFloatState,
    queueItems: MutableState<List<PlayerQueueEntry>>,
) {
    // Waits for the first event that has a pressed pointer. If that event has none, the gesture is
    // dropped.
    val down = awaitPointerEvent().changes.firstOrNull { it.pressed } ?: return
    val downTime = down.uptimeMillis
    var totalX = 0f
    var totalY = 0f
    var mode = 0 // 0 undecided, 1 swipe, 2 drag
    val startIndex = latestIndex.value
    var targetIndex = startIndex
    // The first visible row's height is the step for one slot of movement, kept at 1 px or more.
    // It falls back to 1 px when nothing is laid out.
    val itemHeight = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size?.toFloat()?.coerceAtLeast(1f) ?: 1f
    while (true) {
        val event = awaitPointerEvent()
        // The loop ends when the tracked pointer is lifted or disappears from the event.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        if (!change.pressed) break
        val delta = change.positionChange()
        totalX += delta.x
        totalY += delta.y
        if (mode == 0) {
            // A press held for longPressMs while staying within the slop on both axes starts a
            // drag and marks the row as dragged. Mode changes are checked only while still
            // undecided.
            if (change.uptimeMillis - downTime >= longPressMs && abs(totalX) < slopPx && abs(totalY) < slopPx) {
                mode = 2
                draggedIndex.value = startIndex
            } else if (abs(totalX) > slopPx && abs(totalX) > abs(totalY)) {
                mode = 1
            } else if (abs(totalY) > slopPx) {
                return
            }
        }
        when (mode) {
            1 -> {
                // The swipe offset is held within ±maxRevealPx. Consuming the change keeps the
                // list from scrolling meanwhile.
                swipeOffset.floatValue = totalX.coerceIn(-maxRevealPx, maxRevealPx)
                change.consume()
            }
            2 -> {
                dragOffsetY.floatValue = totalY
                // Target = start + round(totalY / height), clamped to the upcoming range. With 150
                // px rows, a 320 px drag from row 1 rounds to +2, giving 3. For a queue of 10 with
                // offset 3, the target is capped at 6.
                targetIndex = (startIndex + (totalY / itemHeight).roundToInt()).coerceIn(0, (queueItems.value.size - indexOffset - 1).coerceAtLeast(0))
                change.consume()
            }
        }
    }
    // A gesture still undecided at release, such as a tap or a cancel, changes nothing here.
    when (mode) {
        // Removal uses the row's latest index, so changes to the list during the swipe are taken
        // into account. It is then converted to a queue index.
        1 -> if (abs(swipeOffset.floatValue) >= removeThresholdPx) {
            onRemove(indexOffset + latestIndex.value)
        } else {
            // A swipe short of the threshold springs back using the same stepped reset as the
            // player sheet.
            scope.launch { swipeOffset.resetDragOffsetTask() }
        }
        2 -> {
            // A move is reported only when the slot changed. Clearing the dragged index afterwards
            // lets the local queue copy follow the snapshot again.
            if (targetIndex != startIndex) onMove(indexOffset + startIndex, indexOffset + targetIndex)
            draggedIndex.value = null
            dragOffsetY.floatValue = 0f
        }
    }
}

/** Sleep timer choices: minutes, the end of the current track, or turning the timer off. */
@Composable
fun SleepTimerPickerSheet(
    hasActiveTimer: Boolean,
    onDismiss: () -> Unit,
    onSelectMinutes: (Int) -> Unit,
    onEndOfTrack: () -> Unit,
    onClear: () -> Unit,
) {
    PlayerSheet(onDismiss = onDismiss) {
        Text(
            tx("player.e3355d", "زمان‌سنج خواب"),
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // Each digit of the minute count is replaced by persianDigits at that digit's value, and
        // other characters are kept. 45 becomes persianDigits[4] followed by persianDigits[5].
        SLEEP_TIMER_MINUTE_OPTIONS.forEach { minutes ->
            SleepTimerOption(
                tx("player.minutes", "{minutes} دقیقه", "minutes" to minutes.toString().map { ch -> ch.digitToIntOrNull()?.let { persianDigits[it] } ?: ch }.joinToString("")),
                Icons.Rounded.Timer,
            ) { onSelectMinutes(minutes) }
        }
        // Stopping at the end of the track is always offered.
        SleepTimerOption(tx("player.1f2b71", "پایان آهنگ"), Icons.Rounded.Check, onEndOfTrack)
        // Turning the timer off is offered only when a timer is active.
        if (hasActiveTimer) {
            SleepTimerOption(tx("player.timer_off", "خاموش کردن زمان‌سنج"), Icons.Rounded.TimerOff, onClear)
        }
        Spacer(Modifier.height(16.dp).navigationBarsPadding())
    }
}

/**
 * One tappable row of the sleep timer sheet. The icon has no content description because the label
 * beside it says the same thing.
 */
@Composable
private fun SleepTimerOption(label: String, icon: ImageVector, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Icon(icon, contentDescription = null)
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * The player's options: like, follow the artist, add to a playlist, sleep timer, download (or
 * pause and resume it), share the link and share a story picture, as the config allows.
 */
@Composable
fun PlayerOptionsSheet(
    currentEntry: PlayerQueueEntry?,
    isLiked: Boolean,
    isFollowed: Boolean,
    hasArtist: Boolean,
    activeDownloadItem: DownloadItem?,
    config: PlayerConfig,
    onDismiss: () -> Unit,
    onToggleLike: () -> Unit,
    onToggleFollow: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onSetSleepTimer: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onSharePicture: () -> Unit,
) {
    // Navigation bar padding and a 12 dp bottom gap keep the last option clear of the system bar.
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp)) {
        // The track header row shows only when an entry exists. The options below it show either
        // way.
        currentEntry?.let { entry ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Artwork(url = entry.artworkUrl, modifier = Modifier.size(48.dp), cornerRadius = 10.dp)
                Column(modifier = Modifier.weight(1f)) {
                    Text(entry.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(entry.subtitle, style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.6f), maxLines = 1)
                }
            }
        }
        // The label and icon flip with the like state. The same callback handles both directions.
        PlayerOptionRow(
            if (isLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
            if (isLiked) tx("player.88a1f3", "حذف از علاقه‌مندی‌ها") else tx("player.ff3114", "پسندیدن"),
            onToggleLike,
        )
        // Following is offered only when the track has an artist.
        if (hasArtist) {
            PlayerOptionRow(
                if (isFollowed) Icons.Rounded.Check else Icons.Rounded.PersonAdd,
                if (isFollowed) tx("player.cf3cc5", "دنبال می‌کنید") else tx("player.f199d1", "دنبال کردن"),
                onToggleFollow,
            )
        }
        if (config.addToPlaylistEnabled) {
            PlayerOptionRow(Icons.AutoMirrored.Rounded.PlaylistAdd, tx("player.add_playlist", "افزودن به پلی‌لیست"), onAddToPlaylist)
        }
        if (config.sleepTimerEnabled) {
            PlayerOptionRow(Icons.Rounded.Timer, tx("player.e3355d", "زمان‌سنج خواب"), onSetSleepTimer)
        }
        // A single row covers three download states: none starts a download, a paused one resumes,
        // and a running one pauses. The same onDownload callback is called in every case.
        if (config.downloadEnabled) {
            val label = when {
                activeDownloadItem == null -> tx("player.download", "دانلود")
                activeDownloadItem.isPaused -> tx("downloads.2b189d", "ادامه دانلود")
                else -> tx("downloads.6e7237", "توقف دانلود")
            }
            PlayerOptionRow(
                when {
                    activeDownloadItem == null -> Icons.Rounded.Download
                    activeDownloadItem.isPaused -> Icons.Rounded.PlayArrow
                    else -> Icons.Rounded.Pause
                },
                label,
                onDownload,
            )
        }
        // Link sharing and story picture sharing are each gated by their own config flag.
        if (config.shareEnabled) {
            PlayerOptionRow(Icons.Rounded.Share, tx("player.d6c3ac", "اشتراک‌گذاری آهنگ"), onShare)
        }
        if (config.storyShareEnabled) {
            PlayerOptionRow(Icons.Rounded.Image, tx("player.story", "اشتراک‌گذاری تصویر"), onSharePicture)
        }
    }
}

/**
 * One tappable row of the options sheet, with its icon beside the label.
 */
@Composable
private fun PlayerOptionRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Icon(icon, contentDescription = null)
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/** A plain top bar with a back arrow and a title, in the palette's colours. */
@Composable
fun SimpleTopBar(title: String, palette: ArtworkPalette, onBack: () -> Unit) {
    // Status bar padding keeps the bar below the system bar, and the title is cut to one line.
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        com.galvirel.app.ui.components.HeaderBackButton(onBack = onBack, tint = palette.textPrimary)
        Spacer(Modifier.width(4.dp))
        Text(title, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A content card of the artist panel: the cover, the title and (optionally) the artist line. */
@Composable
fun ArtistTrackCard(
    item: com.galvirel.app.core.model.ContentSummary,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showArtistCredit: Boolean = true,
    showCover: Boolean = true,
) {
    // The whole card, cover and text, is one tap target with rounded clipping.
    Column(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (showCover) {
            // The image falls back to coverUrl when imageUrl is blank.
            Artwork(
                url = item.imageUrl.ifBlank { item.coverUrl },
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                cornerRadius = 14.dp,
            )
        }
        Text(item.title, color = Color.White, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The artist line needs both the flag and a non-blank subtitle.
        if (showArtistCredit && item.subtitle.isNotBlank()) {
            Text(item.subtitle, color = Color.White.copy(alpha = 0.65f), style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * The small buttons over a content card's artwork; here the more button, which hands the item to
 * [onOpenMoreMenu].
 */
@Composable
fun ContentArtworkActions(
    item: com.galvirel.app.core.model.ContentSummary,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    allowCurrent: Boolean = false,
    onOpenMoreMenu: (com.galvirel.app.core.model.ContentSummary) -> Unit,
) {
    // The compact form is 28 dp with a 16 dp icon, and the regular form is 36 dp with a 20 dp
    // icon. A tap hands the item to onOpenMoreMenu.
    Box(
        modifier = modifier
            .size(if (compact) 28.dp else 36.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable { onOpenMoreMenu(item) },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            androidx.compose.material.icons.Icons.Rounded.MoreVert,
            contentDescription = tx("playlists.4f3f0a", "گزینه‌ها"),
            tint = Color.White,
            modifier = Modifier.size(if (compact) 16.dp else 20.dp),
        )
    }
}
