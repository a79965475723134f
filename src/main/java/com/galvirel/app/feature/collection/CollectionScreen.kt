/*
 * Shows one album, playlist or single as a scrolling page over a gradient taken from the artwork.
 * The page is driven by CollectionViewModel's ui state, the liked track ids and the player
 * snapshot. CollectionScreen builds a hero, the track rows and a related rail, and it sends taps
 * to the caller's callbacks or to the view model. A local selectedTrack state is handed to every
 * row, and TrackOptionsSheet opens whenever it holds a track. The small action classes capture
 * what a row or the sheet needs at composition time. A disposable effect switches the system bars
 * to light icons and restores their earlier look when the page leaves composition.
 */
package com.galvirel.app.feature.collection

import android.app.Activity
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.readableContentColor
import com.galvirel.app.ui.theme.rememberArtworkPalette

/** Download statuses that still show progress (and a pause or resume button) on a track row. */
val DOWNLOAD_ACTIVE_STATUSES = setOf("queued", "downloading", "paused")

/** The kind of collection a track list is played from. */
enum class CollectionKind { Album, Playlist, Single }

/**
 * Only the exact strings "playlist" and "single" are recognised. An empty, unknown or differently
 * cased type such as "Playlist" falls back to Album.
 */
fun CollectionDetail.kind(): CollectionKind = when (type) {
    "playlist" -> CollectionKind.Playlist
    "single" -> CollectionKind.Single
    else -> CollectionKind.Album
}

/** Plays the collection from the row at [index]. */
class TrackPlayAction(
    private val onPlayCollection: (List<CollectionTrack>, Int, CollectionKind, String) -> Unit,
    private val detail: CollectionDetail,
    private val tracks: List<CollectionTrack>,
    private val index: Int,
) : () -> Unit {
    /**
     * Forwards the list, the start index, the kind derived from detail's type, and the title. The
     * index is not checked against the list size here.
     */
    override fun invoke() {
        onPlayCollection(tracks, index, detail.kind(), detail.title)
    }
}

/** The download control of a row: pauses a running download and resumes a paused one. */
class TrackDownloadAction(
    private val download: DownloadItem?,
    private val viewModel: CollectionViewModel,
    private val downloadKey: String,
) : () -> Unit {
    override fun invoke() {
        // The choice depends on the captured item's status. A paused or failed download is
        // resumed, and a queued or downloading one is paused. A null item gives a null status, so
        // it does nothing, and the same holds for "completed" or any other status.
        when (download?.status) {
            "paused", "failed" -> viewModel.resumeDownload(downloadKey)
            "queued", "downloading" -> viewModel.pauseDownload(downloadKey)
        }
    }
}

/** Restores the status and navigation bar appearance the collection page changed. */
class CollectionOnDispose(
    private val controller: WindowInsetsControllerCompat,
    private val originalLightStatusBars: Boolean,
    private val originalLightNavigationBars: Boolean,
) : DisposableEffectResult {
    /**
     * Writes back the two flags captured before the page changed them, so the bars look as they
     * did before the collection page entered composition.
     */
    override fun dispose() {
        controller.isAppearanceLightStatusBars = originalLightStatusBars
        controller.isAppearanceLightNavigationBars = originalLightNavigationBars
    }
}

/**
 * Route `collection/{collectionId}`: an album, playlist or single. Play all, shuffle, play a
 * track (the access check runs in [onPlayTracks]), like, remove from an own playlist, follow the
 * playlist, download a track ([onDownloadTrack]), pause or resume a download, open the artist
 * ([onOpenContent]), a related item ([onRelatedClick]) or the owner's profile.
 */
@Composable
fun CollectionScreen(
    playerController: PlayerController,
    onOpenContent: (ContentSummary) -> Unit,
    onPlayTracks: (CollectionDetail, List<CollectionTrack>, Int, Boolean) -> Unit,
    onDownloadTrack: (CollectionDetail, CollectionTrack, Int) -> Unit,
    onRelatedClick: (ContentSummary, List<ContentSummary>) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenOwnerProfile: ((Long) -> Unit)? = null,
    followEnabled: Boolean = true,
    onFollowRequiresAuth: () -> Unit = {},
    viewModel: CollectionViewModel = hiltViewModel(),
) {
    // All three flows stop collecting while the lifecycle is below started. The ui state and the
    // player are kept as State holders rather than delegated values because they are passed on to
    // every track row.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val likedTrackIds by viewModel.likedTrackIds.collectAsStateWithLifecycle()
    val player = playerController.snapshot.collectAsStateWithLifecycle()
    val detail = state.value.detail
    // The palette follows the artwork url of the current detail, and every page colour below is
    // taken from it.
    val palette by rememberArtworkPalette(detail.artworkUrl)
    val context = LocalContext.current
    val view = LocalView.current
    // Holds the track whose options sheet is open, and null means no sheet is shown. The sheet's
    // dismiss callback resets it to null.
    val selectedTrack = remember { mutableStateOf<CollectionTrack?>(null) }
    // The page draws on a dark artwork gradient, so the system bars get light icons while it shows.
    DisposableEffect(view) {
        // A window is found only when the view's context is itself an Activity. With any other
        // context the effect changes nothing and returns an empty disposal.
        val window = (view.context as? Activity)?.window
        if (window == null) {
            onDispose { }
        } else {
            val controller = WindowCompat.getInsetsController(window, view)
            // The current flags must be read before they are overwritten. Reading them after the
            // two writes below would capture false, and the restore on disposal would then lose
            // the earlier look.
            val originalLightStatus = controller.isAppearanceLightStatusBars
            val originalLightNavigation = controller.isAppearanceLightNavigationBars
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            // The returned object is the effect's disposal. It runs when view changes or when the
            // page leaves composition.
            CollectionOnDispose(controller, originalLightStatus, originalLightNavigation)
        }
    }
    val tracks = detail.tracks
    // Both the id and the type must match the player's source, so an album and a playlist that
    // share an id are not mixed up. This stays true while playback is paused, which is why the
    // hero's play button then toggles playback instead of restarting the list.
    val isPlayingThisCollection = player.value.sourceId == detail.id && player.value.sourceType == detail.type
    // Keyed on detail and onPlayTracks, so the rows keep the same lambda until either one changes.
    // The kind and title arguments are ignored, and playback always starts unshuffled at the given
    // index.
    val onPlayCollection = remember(detail, onPlayTracks) {
        { list: List<CollectionTrack>, index: Int, _: CollectionKind, _: String -> onPlayTracks(detail, list, index, false) }
    }
    // The gradient runs from the palette's top glow through the deep glow to the container end
    // colour, behind the whole page.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(palette.topGlow, palette.deepGlow, palette.containerEnd))),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // A blank title falls back to the label of the collection type.
            SimpleTopBar(detail.title.ifBlank { detail.typeLabel() }, palette, onBack)
            when {
                // The loading and error blocks replace the list only when there are no tracks.
                // When tracks are present, a reload or an error keeps the existing list on screen,
                // and the error block's retry calls refresh.
                state.value.isLoading && tracks.isEmpty() -> LoadingBlock(Modifier.fillMaxSize())
                state.value.errorMessage != null && tracks.isEmpty() ->
                    ErrorBlock(state.value.errorMessage.orEmpty(), Modifier.fillMaxSize(), viewModel::refresh)
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp + LocalBottomChromeInset.current),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The hero is a single keyed item at the top of the list, and it is shown even
                    // when the collection has no tracks.
                    item(key = "hero") {
                        val follow = detail.playlistFollow
                        // Play toggles the player when this collection is already its source;
                        // otherwise it starts the list at index 0 unshuffled. Shuffle starts at
                        // index 0 with the flag set to true. The follow state reaches the hero
                        // only for the "playlist" type with following enabled. The owner callback
                        // is passed only when one was given and ownerId is positive. The subtitle
                        // prefers the artist names and falls back to the owner name.
                        CollectionHero(
                            detail = detail,
                            palette = palette,
                            trackCount = tracks.size,
                            subtitle = detail.artistNames.ifBlank { detail.ownerName },
                            isPlaying = isPlayingThisCollection && player.value.isPlaying,
                            onPlay = {
                                if (isPlayingThisCollection) playerController.togglePlayback() else onPlayTracks(detail, tracks, 0, false)
                            },
                            onShuffle = { onPlayTracks(detail, tracks, 0, true) },
                            onShare = {
                                context.shareContentLink(
                                    postId = detail.id,
                                    title = detail.title,
                                    artist = detail.artistNames,
                                    chooserTitle = tx("collection.share", "اشتراک‌گذاری"),
                                )
                            },
                            onMore = { detail.artist?.let(onOpenContent) },
                            followState = follow?.takeIf { followEnabled && detail.type == "playlist" },
                            followerCount = follow?.followersCount,
                            isOwnPlaylist = state.value.isOwnPlaylist,
                            isFollowBusy = state.value.isFollowBusy,
                            onFollow = { viewModel.toggleFollow(onFollowRequiresAuth) },
                            onOpenOwner = onOpenOwnerProfile?.takeIf { detail.ownerId > 0L }?.let { open -> { open(detail.ownerId) } },
                        )
                    }
                    // An empty collection gets a centred note below the hero, and the items call
                    // below then adds no rows.
                    if (tracks.isEmpty()) {
                        item(key = "empty") {
                            Text(
                                tx("collection.empty", "آهنگی در این مجموعه نیست."),
                                modifier = Modifier.fillMaxWidth().padding(24.dp),
                                color = palette.textSecondary,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Keys join the track id and its position, so a track that appears twice still
                    // has unique keys. For example, id 7 at indexes 2 and 5 gives "7:2" and "7:5".
                    // Moving a track changes its key.
                    items(tracks.size, key = { index -> "${tracks[index].id}:$index" }) { index ->
                        CollectionTrackItem(
                            index = index,
                            items = tracks,
                            currentTrackId = player.value.currentMediaId,
                            isPlayingThisCollection = isPlayingThisCollection,
                            effectivePalette = palette,
                            onPlayCollection = onPlayCollection,
                            detail = detail,
                            resolvedTracks = tracks,
                            viewModel = viewModel,
                            trackListAd = null,
                            player = player,
                            state = state,
                            selectedTrack = selectedTrack,
                        )
                    }
                    // The related rail appears only when there are related items. Each click
                    // passes the tapped item together with the whole related list.
                    if (detail.related.isNotEmpty()) {
                        item(key = "related") {
                            RelatedRail(detail.related, palette) { item -> onRelatedClick(item, detail.related) }
                        }
                    }
                }
            }
        }
    }
    // The sheet is drawn outside the Box and is composed only while a track is selected. indexOf
    // returns -1 when no element of the current list equals the track, for example after a reload
    // dropped it. The download call clamps that value to 0.
    selectedTrack.value?.let { track ->
        val index = tracks.indexOf(track)
        // The download url is used as the key, or the stream url when the download url is blank.
        // The same key looks up the download entry and drives pause and resume, so both lookups
        // stay in step.
        val downloadKey = track.downloadUrl.ifBlank { track.streamUrl }
        // Removal is offered only on an own playlist, and only for tracks that have a
        // playlistItemId. The toggle action keeps the download entry as it was at this
        // composition.
        TrackOptionsSheet(
            track = track,
            palette = palette,
            isLiked = track.id in likedTrackIds,
            download = state.value.downloads[downloadKey],
            canRemove = state.value.isOwnPlaylist && track.playlistItemId != null,
            onDismiss = { selectedTrack.value = null },
            onLike = CollectionScreenKtExternalSyntheticLambda19(viewModel, track, 1),
            onRemove = CollectionScreenKtExternalSyntheticLambda19(viewModel, track, 0),
            onDownload = { onDownloadTrack(detail, track, index.coerceAtLeast(0)) },
            onToggleDownload = TrackDownloadAction(state.value.downloads[downloadKey], viewModel, downloadKey),
        )
    }
}

/** Artwork, title, artist or owner, counts, the play, shuffle and share buttons, and following. */
@Composable
fun CollectionHero(
    detail: CollectionDetail,
    palette: ArtworkPalette,
    trackCount: Int,
    subtitle: String,
    isPlaying: Boolean,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    followState: PlaylistFollowState?,
    followerCount: Int?,
    isOwnPlaylist: Boolean,
    isFollowBusy: Boolean = false,
    onFollow: () -> Unit,
    onOpenOwner: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The playlist's own cover takes priority, and a blank cover falls back to the collection
        // artwork.
        Artwork(
            url = detail.playlistCoverImage.ifBlank { detail.artworkUrl },
            modifier = Modifier.size(220.dp),
            cornerRadius = 20.dp,
        )
        Text(
            detail.title,
            color = palette.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // A blank subtitle hides the line completely, so neither the artist nor the owner can then
        // be opened from the hero.
        if (subtitle.isNotBlank()) {
            // The line can be tapped when there is an artist or when an owner callback was given.
            Text(
                subtitle,
                modifier = Modifier.clickable(enabled = detail.artist != null || onOpenOwner != null) {
                    // A playlist with an owner callback opens the owner's profile. Every other
                    // case calls onMore, which on this screen opens the artist when there is one.
                    if (detail.type == "playlist" && onOpenOwner != null) onOpenOwner() else onMore()
                },
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The first pill names the collection type and is drawn as active, and the second pill
            // shows the track count.
            StatusPill(detail.typeLabel(), active = true)
            // Each decimal digit of the count is replaced by the persianDigits entry at that
            // digit's value, and other characters are kept. For example, 12 becomes
            // persianDigits[1] followed by persianDigits[2], and the result is passed to tx as the
            // count argument.
            StatusPill(
                tx("collection.tracks", "{count} آهنگ", "count" to trackCount.toString().map { ch -> ch.digitToIntOrNull()?.let { persianDigits[it] } ?: ch }.joinToString("")),
                active = false,
            )
            // The check badge is shown only for official collections and uses the accent colour.
            if (detail.isOfficial) {
                PlaylistBadge(Icons.Rounded.Check, tx("collection.official", "رسمی"), palette.accentStrong)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The row holds share, play and shuffle in that order, and Compose mirrors it in a
            // right-to-left layout.
            GhostCircleButton(onShare) { Icon(Icons.Rounded.Share, tx("collection.share", "اشتراک‌گذاری"), tint = palette.textPrimary) }
            SolidPlayButton(palette, onPlay, isPlaying)
            GhostCircleButton(onShuffle) { Icon(Icons.Rounded.Shuffle, tx("player.af39ec", "ترتیب تصادفی"), tint = palette.textPrimary) }
        }
        // The follow button needs a follow state (which the screen passes only for playlists),
        // canFollow set, and a playlist that is not the user's own.
        if (followState != null && followState.canFollow && !isOwnPlaylist) {
            FollowPlaylistButton(
                state = followState.copy(followersCount = followerCount ?: followState.followersCount),
                isBusy = isFollowBusy,
                palette = palette,
                onToggle = onFollow,
            )
        }
    }
}

/** One track of the list. */
@Composable
fun TrackRow(
    track: CollectionTrack,
    selected: Boolean,
    palette: ArtworkPalette,
    download: DownloadItem?,
    isDownloaded: Boolean,
    isRemoving: Boolean,
    onClick: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onMore: () -> Unit,
    onDownload: () -> Unit,
) {
    // Clipping comes before the background and clickable, so both follow the rounded shape. The
    // row is tinted with 18% of the palette's line colour only when selected, and it ignores taps
    // while the track is being removed.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) palette.line.copy(alpha = 0.18f) else Color.Transparent)
            .clickable(enabled = !isRemoving, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 6.dp),
    ) {
        // The content receives selected as isCurrent, and it receives the download callback as its
        // pause and resume control.
        TrackRowContent(
            track = track,
            isDownloaded = isDownloaded,
            download = download,
            palette = palette,
            onTogglePauseResume = onDownload,
            onMoreClick = onMore,
            isRemoving = isRemoving,
            isCurrent = selected,
        )
    }
}

/** The big round play (or pause) button of the hero. */
@Composable
fun SolidPlayButton(palette: ArtworkPalette, onClick: () -> Unit, isPlaying: Boolean) {
    // Clipping to a circle before clickable keeps the touch ripple inside the round shape.
    Surface(
        modifier = Modifier.size(64.dp).clip(CircleShape).clickable(onClick = onClick),
        shape = CircleShape,
        color = palette.accentStrong,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon and its spoken label follow isPlaying. The tint comes from
            // readableContentColor applied to the accent fill.
            Icon(
                if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = if (isPlaying) tx("player.pause", "توقف") else tx("player.play", "پخش"),
                tint = readableContentColor(palette.accentStrong),
                modifier = Modifier.size(34.dp),
            )
        }
    }
}

/** A round translucent button. */
@Composable
fun GhostCircleButton(onClick: () -> Unit, icon: @Composable () -> Unit) {
    // A 48 dp circle with a white fill at 10% alpha. The caller supplies the icon, and the Box
    // centres it.
    Surface(
        modifier = Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onClick),
        shape = CircleShape,
        color = Color.White.copy(alpha = 0.1f),
    ) {
        Box(contentAlignment = Alignment.Center) { icon() }
    }
}

/** A translucent pill with an icon and a label. */
@Composable
fun GhostTextButton(text: String, icon: ImageVector, palette: ArtworkPalette, onClick: () -> Unit) {
    // A 999 dp corner radius makes both ends fully round at any height, and clipping first keeps
    // the ripple inside that pill.
    Surface(
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = Color.White.copy(alpha = 0.1f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, tint = palette.textPrimary, modifier = Modifier.size(18.dp))
            Text(text, color = palette.textPrimary, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/** Follow or unfollow a playlist, with its follower count; a spinner while the call runs. */
@Composable
fun FollowPlaylistButton(state: PlaylistFollowState, isBusy: Boolean, palette: ArtworkPalette, onToggle: () -> Unit) {
    val followed = state.isFollowed
    // A followed playlist shows a transparent, outlined pill in the primary text colour. A
    // playlist not yet followed shows a filled accent pill with a contrasting colour. The same
    // colour tints the spinner and the count.
    val contentColor = if (followed) palette.textPrimary else readableContentColor(palette.accentStrong)
    Surface(
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).clickable(enabled = !isBusy, onClick = onToggle),
        shape = RoundedCornerShape(999.dp),
        color = if (followed) Color.Transparent else palette.accentStrong,
        border = BorderStroke(1.dp, if (followed) palette.textSecondary.copy(alpha = 0.55f) else Color.Transparent),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spinner is added before the label while busy, and the label still reflects the
            // current followed flag.
            if (isBusy) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = contentColor)
            }
            Text(
                if (followed) tx("collection.following", "دنبال می‌کنید") else tx("collection.follow", "دنبال کردن"),
                color = contentColor,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
            )
            // The count is hidden when it is zero or negative. Otherwise its digits are converted
            // the same way as the track count, so 250 becomes three persianDigits entries.
            if (state.followersCount > 0) {
                Text(
                    state.followersCount.toString().map { ch -> ch.digitToIntOrNull()?.let { persianDigits[it] } ?: ch }.joinToString(""),
                    color = contentColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/** The progress ring of a running download, with pause or resume in the middle. */
@Composable
fun DownloadProgressButton(download: DownloadItem, palette: ArtworkPalette, onTogglePauseResume: () -> Unit) {
    IconButton(onClick = onTogglePauseResume) {
        Box(contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                progress = { download.progress.coerceIn(0f, 1f) },
                modifier = Modifier.size(28.dp),
                color = palette.accentStrong,
                trackColor = palette.line.copy(alpha = 0.3f),
                strokeWidth = 2.5.dp,
            )
            Icon(
                if (download.status == "paused" || download.status == "failed") Icons.Rounded.PlayArrow else Icons.Rounded.Pause,
                contentDescription = if (download.status == "paused") tx("downloads.2b189d", "ادامه دانلود") else tx("downloads.6e7237", "توقف دانلود"),
                modifier = Modifier.size(14.dp),
                tint = palette.textPrimary,
            )
        }
    }
}

/** A small rounded label. */
@Composable
fun StatusPill(label: String, active: Boolean) {
    // Active pills use an 18% white background and inactive ones 8%. The text is always white, not
    // a palette colour.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (active) Color.White.copy(alpha = 0.18f) else Color.White.copy(alpha = 0.08f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
    )
}

/** A badge with an icon, in the given colour. */
@Composable
fun PlaylistBadge(icon: ImageVector, label: String, color: Color) {
    Row(
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(color.copy(alpha = 0.18f)).padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(14.dp))
        Text(label, color = color, style = MaterialTheme.typography.labelMedium)
    }
}

/** A label and its value on one line. */
@Composable
fun DetailRow(label: String, value: String, valueColor: Color = Color.White) {
    // SpaceBetween puts the label at the start and the value at the end. The label is always 60%
    // white, while the value colour can be set by the caller.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyMedium)
        Text(value, color = valueColor, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A horizontal rail of related items under a heading. Each card is 128 dp wide, with artwork, a
 * one-line title and an optional one-line subtitle, and long text ends in an ellipsis.
 */
@Composable
private fun RelatedRail(items: List<ContentSummary>, palette: ArtworkPalette, onClick: (ContentSummary) -> Unit) {
    Column(modifier = Modifier.padding(top = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(tx("collection.related", "پیشنهادهای مرتبط"), color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Items are keyed by id, so ids in the list must be unique, because lazy lists reject
            // duplicate keys.
            items(items, key = { it.id }) { item ->
                Column(modifier = Modifier.width(128.dp).clickable { onClick(item) }, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Artwork(url = item.imageUrl, modifier = Modifier.size(128.dp), cornerRadius = 14.dp)
                    Text(item.title, color = palette.textPrimary, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (item.subtitle.isNotBlank()) {
                        Text(item.subtitle, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    }
}

/** The options of one track: like, download (or pause and resume it), remove from the playlist. */
@Composable
private fun TrackOptionsSheet(
    track: CollectionTrack,
    palette: ArtworkPalette,
    isLiked: Boolean,
    download: DownloadItem?,
    canRemove: Boolean,
    onDismiss: () -> Unit,
    onLike: () -> Unit,
    onRemove: () -> Unit,
    onDownload: () -> Unit,
    onToggleDownload: () -> Unit,
) {
    // Swiping the sheet down or tapping outside it calls onDismiss. Skipping the partial state
    // makes the sheet open fully expanded.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color(0xFF17181C),
        contentColor = Color.White,
    ) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Artwork(url = track.artworkUrl, modifier = Modifier.size(48.dp), cornerRadius = 10.dp)
                // weight(1f) gives the text the space beside the artwork, so a long title ends in
                // an ellipsis instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(track.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(track.artistNames, style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.6f), maxLines = 1)
                }
            }
            // Like and unlike share one action, and its icon and label follow isLiked.
            SheetAction(
                if (isLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                if (isLiked) tx("player.88a1f3", "حذف از علاقه‌مندی‌ها") else tx("player.ff3114", "پسندیدن"),
            ) {
                // Dismiss runs first and clears the screen's selection, which closes the sheet.
                // The captured action still runs afterwards.
                onDismiss()
                onLike()
            }
            when {
                // The plain download action appears when there is no entry, or when the status is
                // neither active nor "completed". A "failed" entry lands here and offers a fresh
                // download. A "completed" entry matches no branch, so no download row is shown.
                download == null || download.status !in DOWNLOAD_ACTIVE_STATUSES && download.status != "completed" ->
                    SheetAction(Icons.Rounded.Download, tx("player.download", "دانلود")) {
                        onDismiss()
                        onDownload()
                    }
                // Active entries use the toggle action: a paused download offers resume, and a
                // queued or downloading one offers pause.
                download.status in DOWNLOAD_ACTIVE_STATUSES ->
                    SheetAction(
                        if (download.status == "paused") Icons.Rounded.PlayArrow else Icons.Rounded.Pause,
                        if (download.status == "paused") tx("downloads.2b189d", "ادامه دانلود") else tx("downloads.6e7237", "توقف دانلود"),
                    ) {
                        onDismiss()
                        onToggleDownload()
                    }
            }
            // Removal is drawn in red, and only when the screen granted canRemove.
            if (canRemove) {
                SheetAction(Icons.Rounded.Delete, tx("collection.remove", "حذف از پلی‌لیست"), Color(0xFFFF6B6B)) {
                    onDismiss()
                    onRemove()
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * A full-width row that can be tapped. The icon has no content description because the label
 * beside it names the action, and tint colours both the icon and the label.
 */
@Composable
private fun SheetAction(icon: ImageVector, label: String, tint: Color = Color.White, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Icon(icon, contentDescription = null, tint = tint)
        Text(label, color = tint, style = MaterialTheme.typography.bodyLarge)
    }
}
