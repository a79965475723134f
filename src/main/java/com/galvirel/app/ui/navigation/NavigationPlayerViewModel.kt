/*
 * Connects the navigation UI to the player, the download repository and the music repository. The
 * downloads StateFlow holds the current download records keyed by URL, so screens can look up a
 * track's state. Each download entry point starts a coroutine on viewModelScope and passes a
 * CollectionTrack to the download repository; queue entries and content summaries are first
 * converted field by field. resolveSitePage turns a web link into an in-app AppDeepLink: it tries
 * local URL patterns first and only then asks the repository.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.deeplink.AppDeepLink
import com.galvirel.app.core.deeplink.DeepLinkBus
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.network.OfflineException
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class NavigationPlayerViewModel(
    val playerController: PlayerController,
    val downloadRepository: DefaultDownloadRepository,
    val musicRepository: DefaultMusicRepository,
    val preferences: AppPreferences,
    noticeCenter: NoticeCenter,
    val deepLinkBus: DeepLinkBus
) : ViewModel() {

    /**
     * Each record is keyed by remoteUrl, or by sourceUrl when remoteUrl is blank. associateBy
     * keeps the last record for a repeated key. Collection stops 2 ms after the last subscriber
     * leaves, and the flow starts from an empty map.
     */
    val downloads = downloadRepository.observeDownloads()
        .map { records ->
            records.associateBy { record -> record.remoteUrl.ifBlank { record.sourceUrl } }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), emptyMap())

    val notices = noticeCenter.notices
    val deepLinks = deepLinkBus.events

    fun pauseDownload(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.pause(remoteUrl) }
    }

    fun resumeDownload(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.resume(remoteUrl) }
    }

    /**
     * With the default empty remoteUrl, blank stream or download URLs on the entry stay blank.
     */
    fun startDownload(entry: PlayerQueueEntry, albumTitle: String, remoteUrl: String = "") {
        viewModelScope.launch { enqueueDownload(entry, albumTitle, remoteUrl) }
    }
    /**
     * The track is enqueued unchanged, with no URL fallback.
     */
    fun startDownload(track: CollectionTrack, albumTitle: String) {
        viewModelScope.launch { downloadRepository.enqueue(track, albumTitle) }
    }
    fun startDownload(item: ContentSummary, albumTitle: String, remoteUrl: String) {
        viewModelScope.launch { enqueueDownload(item, albumTitle, remoteUrl) }
    }

    /**
     * The full player's download button: the queue entry with that URL is queued under
     * [albumTitle]; a URL that matches no entry downloads nothing.
     */
    fun enqueueDownload(remoteUrl: String, albumTitle: String) {
        // The first queue entry whose download URL or stream URL equals remoteUrl is used.
        val entry = playerController.snapshot.value.queue.firstOrNull {
            it.downloadUrl == remoteUrl || it.streamUrl == remoteUrl
        } ?: return
        startDownload(entry, albumTitle, remoteUrl)
    }

    /** Downloads [track] of [source] and shows the "download started" notice. */
    fun performTrack(
        track: CollectionTrack,
        source: CollectionDetail,
        navController: NavHostController,
        snackbarHostState: SnackbarHostState,
        coroutineScope: CoroutineScope,
    ) {
        AppNavGraphKtExternalSyntheticLambda25(this, track, source, navController, snackbarHostState, coroutineScope, 5).invoke()
    }

    suspend fun resolveSitePage(target: String): AppDeepLink? {
        val uri = Uri.parse(target)
        val segments = uri.pathSegments.filter { it.isNotBlank() }
        val legacyId = uri.getQueryParameter("p")?.toLongOrNull()?.takeIf { segments.isEmpty() && it > 0L }
        var path = when {
            legacyId != null -> "music/$legacyId"
            // "/playlists/7" gives "user-playlist/7". A non-numeric id or one of 0 or below gives
            // null, and the repository lookup runs instead.
            segments.size == 2 && segments[0] == "playlists" -> segments[1].toLongOrNull()?.takeIf { it > 0L }?.let { "user-playlist/$it" }
            else -> null
        }
        if (path == null) {
            path = try {
                musicRepository.resolveSiteLink(target)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Rethrow when an OfflineException is among the first six causes
                var cause: Throwable? = error
                // The depth limit of six bounds the walk even if a cause chain loops back on
                // itself. Any failure with no OfflineException in that range resolves to null.
                var depth = 0
                while (cause != null && depth < 6) {
                    if (cause is OfflineException) throw error
                    cause = cause.cause
                    depth++
                }
                null
            }
        }
        if (path == null) return null
        val sitePageUri = Uri.parse("galvirel://app/${path.trimStart('/')}")
        // A path that parses back to a SitePage yields null, so callers never receive another
        // site-page link.
        return AppDeepLink.parse(sitePageUri).takeUnless { it is AppDeepLink.SitePage }
    }

    suspend fun resolveContent(id: Long): ContentSummary? {
        // Suspends until the session preference emits once. Any failure of the later repository
        // load returns null.
        val userId = preferences.session.first().userId
        return runCatching { musicRepository.loadContentSummary(contentId = id, userId = userId) }.getOrNull()
    }

    suspend fun resolveUserPlaylist(id: Long): ContentSummary? = runCatching { musicRepository.loadPlaylist(id) }.getOrNull()

    private suspend fun enqueueDownload(entry: PlayerQueueEntry, albumTitle: String, remoteUrl: String) {
        val remote = entry.streamUrl.ifBlank { remoteUrl }
        val downloadUrl = entry.downloadUrl.ifBlank { remoteUrl }
        val track = CollectionTrack(
            id = entry.id,
            title = entry.title,
            artistNames = entry.subtitle,
            lyrics = entry.lyrics,
            artworkUrl = entry.artworkUrl,
            streamUrl = remote,
            downloadUrl = downloadUrl,
            playbackUrls = entry.playbackUrls,
            requiresVip = entry.requiresVip,
            categoryIds = entry.categoryIds,
            tagIds = entry.tagIds,
            artistIds = entry.artistIds,
            genreIds = entry.genreIds,
            typeSlug = entry.typeSlug,
            sourcePostId = entry.sourcePostId,
            localPath = entry.localPath
        )
        downloadRepository.enqueue(track, albumTitle)
    }

    /**
     * The numeric summary id becomes the string track id and also serves as sourcePostId. A blank
     * typeSlug falls back to the summary type, and no localPath is set.
     */
    private suspend fun enqueueDownload(summary: ContentSummary, albumTitle: String, remoteUrl: String) {
        downloadRepository.enqueue(
            CollectionTrack(
                id = summary.id.toString(),
                title = summary.title,
                artistNames = summary.subtitle,
                lyrics = summary.lyrics,
                artworkUrl = summary.imageUrl,
                streamUrl = summary.streamUrl.ifBlank { remoteUrl },
                downloadUrl = summary.downloadUrl.ifBlank { remoteUrl },
                playbackUrls = summary.playbackUrls,
                requiresVip = summary.requiresVip,
                categoryIds = summary.categoryIds,
                tagIds = summary.tagIds,
                artistIds = summary.artistIds,
                genreIds = summary.genreIds,
                typeSlug = summary.typeSlug.ifBlank { summary.type },
                sourcePostId = summary.id
            ),
            albumTitle
        )
    }
}
