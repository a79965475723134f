package com.galvirel.app.feature.video

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.media.MediaPurpose
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The queue the video player opens with: the page's playable videos and the tapped one. */
data class VideoSeed(
    val index: Int,
    val items: List<ContentSummary>,
)

/**
 * State of the video player route: the video being shown (loaded by id when no seed has it), the
 * chosen quality, likes, downloads of the chosen stream and saved resume positions.
 */
class VideoPlayerViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    private val downloadRepository: DefaultDownloadRepository,
    private val mediaUrlResolver: MediaUrlResolver,
    private val errorReporter: ErrorReporter,
) : ViewModel() {
    private val _video = MutableStateFlow<ContentSummary?>(null)
    /** The loaded video, or null while loading or when it could not be found. */
    val video: StateFlow<ContentSummary?> = _video.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _qualityIndex = MutableStateFlow(0)
    /** Index of the chosen stream in the video's stream list. */
    val qualityIndex: StateFlow<Int> = _qualityIndex.asStateFlow()

    private val _likedIds = MutableStateFlow<Set<Long>>(emptySet())
    val likedIds: StateFlow<Set<Long>> = _likedIds.asStateFlow()

    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** One-off messages shown as a toast over the video. */
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    /** Saved resume positions by video id (DataStore `video_resume_positions`). */
    val resumePositions: StateFlow<Map<Long, Long>> = preferences.videoResumePositions
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    private val downloadUrl = MutableStateFlow<String?>(null)
    private val autoSaveUrls = mutableSetOf<String>()

    /** Download state of the chosen stream. */
    val downloadUi: StateFlow<DownloadUi> = combine(downloadRepository.observeDownloads(), downloadUrl) { items, url ->
        val item = url?.let { key -> items.firstOrNull { it.remoteUrl == key } }
        when (item?.status) {
            null -> DownloadUi.Idle
            "completed" -> DownloadUi.Done
            "queued", "downloading", "paused" -> DownloadUi.Busy((item.progress.coerceIn(0f, 1f) * 100).toInt())
            else -> DownloadUi.Idle
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DownloadUi.Idle)

    init {
        viewModelScope.launch {
            downloadUi.collect { state ->
                val url = downloadUrl.value ?: return@collect
                if (state == DownloadUi.Done && autoSaveUrls.remove(url)) {
                    val current = _video.value ?: return@collect
                    saveDownloadedVideoToGallery(current, current.streamOptions().firstOrNull { it.url == url } ?: return@collect)
                }
            }
        }
    }

    /** Shows the given video, loading it by id when the summary has no streams. */
    fun load(video: ContentSummary) {
        _video.value = video
        _qualityIndex.value = 0
        downloadUrl.value = video.streamOptions().firstOrNull()?.url
        seedLike(video.id, video.isLiked)
        if (video.videoStreams.isNotEmpty() || video.id <= 0L) return
        viewModelScope.launch {
            _isLoading.value = true
            val userId = preferences.session.first().userId
            runCatching { repository.loadContentSummary(video.id, userId) }
                .onSuccess { loaded ->
                    if (loaded != null && _video.value?.id == video.id) {
                        _video.value = loaded
                        downloadUrl.value = loaded.streamOptions().firstOrNull()?.url
                        seedLike(loaded.id, loaded.isLiked)
                    }
                }
                .onFailure { error -> errorReporter.report(error, context = mapOf("video_id" to video.id.toString())) }
            _isLoading.value = false
        }
    }

    fun setQuality(index: Int) {
        val options = _video.value?.streamOptions().orEmpty()
        if (index !in options.indices) return
        _qualityIndex.value = index
        downloadUrl.value = options[index].url
    }

    /** Marks a video liked from the data it came with, without a network call. */
    fun seedLike(videoId: Long) = seedLike(videoId, true)

    private fun seedLike(videoId: Long, liked: Boolean) {
        if (videoId <= 0L) return
        _likedIds.update { if (liked) it + videoId else it }
    }

    fun toggleLike(videoId: Long) {
        viewModelScope.launch {
            val token = preferences.session.first().userToken
            if (token.isBlank()) {
                showMessage(tx("video.2eedfe", "برای پسندیدن ویدیو ابتدا وارد حساب کاربری شوید."))
                return@launch
            }
            if (videoId <= 0L) return@launch
            runCatching { repository.togglePostLike(token, videoId) }
                .onSuccess { liked ->
                    _likedIds.update { if (liked) it + videoId else it - videoId }
                    preferences.setLikedTrack(videoId.toString(), liked)
                }
                .onFailure { error ->
                    showMessage(userMessageOr(tx("video.0a5d1d", "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."), error))
                }
        }
    }

    /**
     * Downloads the chosen stream into the videos folder. With autoSave the file is also copied to
     * the gallery once it is complete.
     */
    fun downloadVideo(
        video: ContentSummary,
        option: VideoStreamOption,
        autoSave: Boolean = false,
        onMessage: (String?) -> Unit = {},
    ) {
        downloadUrl.value = option.url
        if (autoSave) autoSaveUrls += option.url
        viewModelScope.launch {
            runCatching {
                downloadRepository.enqueue(video.toVideoTrack(option), video.title)
            }.onSuccess {
                onMessage(tx("video.9a6a1c", "دانلود ویدیو شروع شد"))
            }.onFailure { error ->
                autoSaveUrls -= option.url
                onMessage(userMessageOr(tx("video.5f3b21", "دانلود ویدیو ناموفق بود."), error))
            }
        }
    }

    /** Cancels the download of the chosen stream. */
    fun cancelDownload() {
        downloadUrl.value?.let(::cancelDownload)
    }

    fun cancelDownload(url: String) {
        autoSaveUrls -= url
        viewModelScope.launch { downloadRepository.delete(url) }
    }

    /** Copies the downloaded file of the stream into the device gallery. */
    fun saveDownloadedVideoToGallery(video: ContentSummary, option: VideoStreamOption) {
        viewModelScope.launch {
            val saved = runCatching { downloadRepository.saveToGallery(option.url, video.title) }
                .onFailure { error -> errorReporter.report(error, context = mapOf("video_id" to video.id.toString())) }
                .getOrDefault(false)
            showMessage(
                if (saved) tx("video.3c1f0e", "ویدیو در گالری ذخیره شد") else tx("video.7d2e4b", "ذخیره در گالری ناموفق بود."),
            )
        }
    }

    /** Resolves a gated stream to a URL that another app can play, then hands it to [onReady]. */
    fun externalPlaybackUrl(url: String, onReady: (String) -> Unit) {
        viewModelScope.launch {
            val playable = if (mediaUrlResolver.isGated(url)) {
                runCatching { mediaUrlResolver.resolve(url, MediaPurpose.Stream).url }
                    .onFailure { error -> showMessage(userMessageOr(tx("video.66b0e3", "پخش با برنامه دیگر ممکن نشد."), error)) }
                    .getOrNull()
            } else {
                url
            }
            if (!playable.isNullOrBlank()) onReady(playable)
        }
    }

    fun saveResume(videoId: Long, positionMs: Long) {
        if (videoId <= 0L) return
        viewModelScope.launch { preferences.setVideoResumePosition(videoId, positionMs) }
    }

    fun clearResume(videoId: Long) = saveResume(videoId, 0L)

    /** Media sources whose gated stream URLs are resolved before playback. */
    fun mediaSourceFactory(context: Context): DefaultMediaSourceFactory =
        mediaUrlResolver.mediaSourceFactory(context, null)

    fun showMessage(message: String) {
        _messages.tryEmit(message)
    }
}

/** The video's streams, highest first as the server lists them. */
fun ContentSummary.streamOptions(): List<VideoStreamOption> = videoStreams.filterIsInstance<VideoStreamOption>()

/** A video stream as a downloadable track. */
private fun ContentSummary.toVideoTrack(option: VideoStreamOption): CollectionTrack = CollectionTrack(
    id = "$id:${option.heightPx}",
    title = title,
    artistNames = subtitle,
    artworkUrl = imageUrl,
    streamUrl = option.url,
    downloadUrl = option.url,
    typeSlug = "video",
    sourcePostId = id,
)
