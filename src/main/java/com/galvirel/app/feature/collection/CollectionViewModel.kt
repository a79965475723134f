/*
 * Backs one album or playlist screen. It reads the id, type and a seed summary from the saved
 * state, shows the seed at once, then loads or refreshes the detail and publishes everything
 * through a single state flow. Downloads are collected for the whole life of the view model and
 * merged into that same state. Removals, likes and follows are coroutines that read the session
 * first. Removals and follows are written into the shared PlaylistEdits and PlaylistFollows
 * objects, which refresh reads back when it builds the seed.
 */
package com.galvirel.app.feature.collection

import com.galvirel.app.ui.navigation.withPlaylistEdits
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.data.PlaylistEdits
import com.galvirel.app.core.data.PlaylistFollows
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class CollectionViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    private val noticeCenter: NoticeCenter,
    private val downloadRepository: DefaultDownloadRepository,
    private val playerController: PlayerController,
) : ViewModel() {
    /**
     * A missing or non-numeric id becomes 0, which refresh treats as not found when there is no
     * seed to show.
     */
    private val collectionId: Long = savedStateHandle.get<String>("collectionId")?.toLongOrNull() ?: 0L
    private val collectionType: String = savedStateHandle.get<String>("type").orEmpty()
    /**
     * A missing seedKey becomes an empty key. The lookup holds the cache's monitor, and a key with
     * no entry yields a null seed.
     */
    private val seedItem: ContentSummary? = savedStateHandle.get<String>("seedKey").orEmpty().let { seedKey ->
        synchronized(CollectionSeedStore.cache) { CollectionSeedStore.cache[seedKey] as ContentSummary? }
    }
    /**
     * Holds the item ids whose removal succeeded in this view model, so a later refresh that still
     * returns them does not show them again.
     */
    private val removedItemIds = mutableSetOf<Long>()

    /**
     * Starts in the loading state with a placeholder detail of id 0 until refresh supplies the
     * seed or the loaded detail.
     */
    internal val _uiState = MutableStateFlow(
        CollectionUiState(
            isLoading = true,
            errorMessage = null,
            detail = CollectionDetail(id = 0L),
            downloads = emptyMap(),
            isOwnPlaylist = false,
            removingItemIds = emptySet(),
            isFollowBusy = false,
            isFollowStateFresh = false,
        ),
    )
    val uiState: StateFlow<CollectionUiState> = _uiState.asStateFlow()

    /** Liked track ids from the preferences, shared while the UI is subscribed. */
    val likedTrackIds = preferences.likedTrackIds.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(stopTimeoutMillis = 2.seconds.inWholeMilliseconds),
        initialValue = emptySet(),
    )

    init {
        // Runs until viewModelScope is cleared. If two downloads share a remoteUrl, associateBy
        // keeps the last one.
        viewModelScope.launch {
            downloadRepository.observeDownloads().collect { downloads ->
                _uiState.update { state -> state.copy(downloads = downloads.associateBy { it.remoteUrl }) }
            }
        }
        refresh()
    }

    /**
     * Shows the seed first, then replaces it with the loaded detail. On failure the seed stays on
     * screen next to an error message.
     */
    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // The seed gets this session's playlist edits applied. A recorded follow state
            // replaces the seed's own only for playlists, and only when the two differ.
            val initialDetail = seedItem?.let { seed ->
                val seeded = seed.withPlaylistEdits(PlaylistEdits.tracks.value)
                val followOverride = if (seeded.type == "playlist") {
                    PlaylistFollows.states.value[seeded.id]?.takeIf { it != seeded.playlistFollow }
                } else {
                    null
                }
                seeded
                    .copy(playlistFollow = followOverride ?: seeded.playlistFollow)
                    .toCollectionDetailSeed()
            }
            // Set only when a fresh playlist load comes back with a follow state. The UI state
            // then knows the follow data came from the server.
            var followStateFresh = false
            // Read once and reused for the ownership check on both the seed and the final detail.
            val session = preferences.session.first()
            initialDetail?.let { seed ->
                _uiState.update { current ->
                    current.copy(
                        detail = seed,
                        isOwnPlaylist = seed.isOwnedBy(session.userId),
                    )
                }
            }
            // Picks one of three sources. With no seed, it loads the collection by id. With a seed
            // of a playlist whose ownerId is positive, it reloads that playlist. Any other seed,
            // such as an album, is used as is with no network call.
            val result = runCatching {
                val seed = initialDetail
                if (seed == null) {
                    // error throws inside runCatching, so a non-positive id with no seed ends in
                    // the onFailure branch below.
                    if (collectionId <= 0L) error("collection_not_found")
                    val latestSession = preferences.session.first()
                    repository.loadCollection(
                        collectionId = collectionId,
                        userId = latestSession.userId,
                        userToken = latestSession.userToken,
                    )
                } else {
                    val currentSeed = seed
                    if (currentSeed.type == "playlist" && currentSeed.ownerId > 0L) {
                        // A failed playlist load keeps the seed detail.
                        runCatching { repository.loadPlaylist(currentSeed.id) }.getOrNull()
                            ?.toCollectionDetailSeed()?.also { playlist ->
                                followStateFresh = playlist.playlistFollow != null
                            } ?: currentSeed
                    } else {
                        currentSeed
                    }
                }
            }

            // Items removed earlier are filtered out before anything is stored or shown, and only
            // owned-style playlists (ownerId above 0) are recorded into PlaylistEdits.
            result.onSuccess { detail ->
                val localDetail = detail.withoutRemovedItems(removedItemIds)
                if (localDetail.type == "playlist" && localDetail.ownerId > 0L) {
                    PlaylistEdits.record(localDetail.id, localDetail.tracks)
                }
                // isFollowStateFresh is ORed, so a follow toggle that finished while this load ran
                // is not marked stale again.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        detail = localDetail,
                        isOwnPlaylist = localDetail.isOwnedBy(session.userId),
                        isFollowStateFresh = it.isFollowStateFresh || followStateFresh,
                    )
                }

                // Prefetch works on the filtered track list, so removed items are not prefetched.
                playerController.prefetch(localDetail.tracks)
            }.onFailure {
                // The message is chosen by the type from the saved state, not by the detail's
                // type, because the detail may still be the placeholder.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = if (collectionType == "playlist") {
                            tx("collection.d0e7c2", "دریافت صفحه پلی‌لیست ناموفق بود.")
                        } else {
                            tx("collection.70ed75", "دریافت صفحه آلبوم ناموفق بود.")
                        },
                    )
                }
            }
        }
    }

    /**
     * An empty set returns the same instance without copying the track list.
     */
    private fun CollectionDetail.withoutRemovedItems(itemIds: Set<Long>): CollectionDetail {
        if (itemIds.isEmpty()) return this
        return copy(tracks = tracks.filterNot { it.playlistItemId in itemIds })
    }

    private fun CollectionDetail.isOwnedBy(userId: Long?): Boolean {
        // A null userId never matches, because ownerId must be above 0.
        return type == "playlist" && ownerId > 0L && ownerId == userId
    }

    /**
     * Needs a non-blank token. itemId stays in removingItemIds until the call settles, so the row
     * can show progress.
     */
    fun removeFromPlaylist(itemId: Long, playlistId: Long, track: CollectionTrack) {
        viewModelScope.launch {
            val session = preferences.session.first()
            if (session.userToken.isBlank()) {
                noticeCenter.post(tx("collection.dda27d", "توکن کاربر یافت نشد. دوباره وارد حساب شوید."))
                return@launch
            }
            _uiState.update { it.copy(removingItemIds = it.removingItemIds + itemId) }
            runCatching {
                repository.removePlaylistItem(session.userToken, playlistId = playlistId, itemId = itemId)
            }.onSuccess {
                // Recorded here so refresh keeps hiding this item even if the server list still
                // contains it.
                removedItemIds += itemId
                _uiState.update { state ->
                    val nextTracks = state.detail.tracks.filterNot { item -> item.playlistItemId == itemId }
                    state.copy(
                        detail = state.detail.copy(tracks = nextTracks),
                        removingItemIds = state.removingItemIds - itemId,
                    )
                }
                // Reads the state after the update, so the recorded list is the one with this item
                // already removed.
                PlaylistEdits.record(playlistId, _uiState.value.detail.tracks)
                noticeCenter.post(tx("collection.a9ad4d", "«{title}» از پلی‌لیست حذف شد", "title" to track.title))
            }.onFailure { error ->
                _uiState.update { state -> state.copy(removingItemIds = state.removingItemIds - itemId) }
                // Clears only this item's busy mark. Other removals still in flight keep theirs.
                noticeCenter.post(userMessageOr(tx("collection.5ac29e", "حذف از پلی‌لیست ناموفق بود."), error))
            }
        }
    }

    /**
     * The server's answer decides the new liked state. Any thrown error becomes null and shows the
     * retry notice. The local flag is stored by mediaId, not by postId.
     */
    fun toggleFavorite(postId: Long?, mediaId: String) {
        viewModelScope.launch {
            val session = preferences.session.first()
            if (session.userToken.isBlank()) {
                noticeCenter.post(tx("collection.2eedfe", "برای افزودن به علاقه‌مندی‌ها ابتدا وارد حساب کاربری شوید."))
                return@launch
            }
            if (postId == null || postId <= 0L) {
                noticeCenter.post(tx("collection.abe7be", "امکان ثبت لایک برای این مورد وجود ندارد."))
                return@launch
            }

            val isLiked = runCatching {
                repository.togglePostLike(session.userToken, postId)
            }.getOrNull()
            if (isLiked == null) {
                noticeCenter.post(tx("collection.0a5d1d", "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."))
                return@launch
            }

            preferences.setLikedTrack(mediaId, isLiked)
        }
    }

    /**
     * Both pause and resume just hand the URL to the download repository inside viewModelScope.
     */
    fun pauseDownload(remoteUrl: String) {
        viewModelScope.launch {
            downloadRepository.pause(remoteUrl)
        }
    }

    fun resumeDownload(remoteUrl: String) {
        viewModelScope.launch {
            downloadRepository.resume(remoteUrl)
        }
    }

    /**
     * Applies the follow change optimistically, then replaces it with the server's values or rolls
     * back to the snapshot taken here.
     */
    fun toggleFollow(onLoginRequired: () -> Unit) {
        val currentState = _uiState.value
        val currentFollow = currentState.detail.playlistFollow ?: return
        // This guard and the busy mark are set on the caller's thread, before the session is read.
        if (currentState.isFollowBusy || currentState.isOwnPlaylist) return
        // compareAndSet lets only one of two quick taps through. If the state changed between the
        // read and the set, the tap is dropped, and nothing is marked busy.
        if (!_uiState.compareAndSet(currentState, currentState.copy(isFollowBusy = true))) return
        // Fixed from the snapshot, so the request follows the state the user saw when tapping.
        val shouldFollow = !currentFollow.isFollowed
        val playlistId = currentState.detail.id
        viewModelScope.launch {
            val session = preferences.session.first()
            val userToken = session.userToken
            if (userToken.isBlank()) {
                _uiState.update { it.copy(isFollowBusy = false) }
                onLoginRequired()
                return@launch
            }
            // Example: with 5 followers a follow shows 6. Unfollowing at 0 stays at 0 because of
            // coerceAtLeast.
            val optimisticFollow = currentFollow.copy(
                isFollowed = shouldFollow,
                followersCount = (currentFollow.followersCount + if (shouldFollow) 1 else -1).coerceAtLeast(0),
            )
            _uiState.update {
                it.copy(detail = it.detail.copy(playlistFollow = optimisticFollow), isFollowBusy = true)
            }
            runCatching {
                repository.setPlaylistFollow(
                    userToken = userToken,
                    playlistId = playlistId,
                    follow = shouldFollow,
                )
            }.onSuccess { response ->
                val serverFollow = currentFollow.copy(
                    isFollowed = response.isFollowed,
                    followersCount = response.followersCount,
                )
                // Built from the snapshot taken at tap time, so fields other than isFollowed and
                // followersCount come from that snapshot.
                _uiState.update {
                    it.copy(
                        detail = it.detail.copy(playlistFollow = serverFollow),
                        isFollowBusy = false,
                        isFollowStateFresh = true,
                    )
                }
                // Recorded so a later refresh of a seeded playlist starts from this server state.
                PlaylistFollows.record(playlistId, serverFollow)
                // A non-blank message from the server wins. Otherwise the text is picked by the
                // server's isFollowed, not by shouldFollow.
                noticeCenter.post(
                    response.message.ifBlank {
                        if (response.isFollowed) {
                            tx("collection.d60ed5", "به پلی‌لیست‌های دنبال‌شده اضافه شد")
                        } else {
                            tx("collection.a4a041", "از پلی‌لیست‌های دنبال‌شده حذف شد")
                        }
                    },
                )
            }.onFailure { error ->
                _uiState.update {
                    // Restores the snapshot taken at tap time, undoing the optimistic count.
                    it.copy(detail = it.detail.copy(playlistFollow = currentFollow), isFollowBusy = false)
                }
                // The repository's refusal carries the server's message; other errors get the
                // fixed text.
                val message = (error as? IllegalStateException)?.message ?: if (shouldFollow) {
                    tx("collection.4cf948", "دنبال کردن پلی‌لیست ناموفق بود.")
                } else {
                    tx("collection.a0076c", "لغو دنبال کردن ناموفق بود.")
                }
                noticeCenter.post(userMessageOr(message, error))
            }
        }
    }
}
