/*
 * Adapts the player screen's many state holders into the flat values and callbacks that
 * VideoControls takes. On each recomposition it reads the current state values, deriving the
 * displayed position and progress from either the live playback position or the scrub fraction.
 * The callbacks are remembered lambdas that write back into the same state holders or call the
 * view model, player and context. Most of them also bump interactionNonce through
 * setInteractionNonce; the lock toggle does not.
 */
package com.galvirel.app.feature.video

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.VideoStreamOption

@Composable
fun VideoControlsContent(
    video: ContentSummary,
    selectedOption: VideoStreamOption,
    isLiked: Boolean,
    pipAvailable: Boolean,
    downloadUi: DownloadUi,
    onBack: () -> Unit,
    togglePlay: () -> Unit,
    skip: (Long) -> Unit,
    viewModel: VideoPlayerViewModel,
    context: Context,
    enterPip: () -> Unit,
    exoPlayer: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    fullscreen: MutableState<Boolean>,
    scrubbing: MutableState<Boolean>,
    scrubFraction: MutableFloatState,
    durationMs: MutableLongState,
    positionMs: MutableLongState,
    interactionNonce: MutableIntState,
    showQualitySheet: MutableState<Boolean>,
    showOptionsSheet: MutableState<Boolean>,
    locked: MutableState<Boolean>,
    controlsVisible: MutableState<Boolean>,
    showDownloadOptionsSheet: MutableState<Boolean>
) {
    // While scrubbing, the shown position follows the finger: for example, fraction 0.25 of a
    // 120000 ms video shows 30000 ms.
    VideoControls(
        title = video.title,
        channelName = video.subtitle,
        selectedQualityLabel = selectedOption.label,
        isPlaying = isPlaying.value,
        isBuffering = isBuffering.value,
        isFullScreen = fullscreen.value,
        isLiked = isLiked,
        isPip = pipAvailable,
        downloadUi = downloadUi,
        positionMs = if (scrubbing.value) {
            (scrubFraction.floatValue * durationMs.longValue).toLong()
        } else {
            positionMs.longValue
        },
        durationMs = durationMs.longValue,
        playbackProgress = if (scrubbing.value) {
            // The scrub fraction is used as-is here, with no clamping.
            scrubFraction.floatValue
        } else if (durationMs.longValue > 0L) {
            (positionMs.longValue.toFloat() / durationMs.longValue.toFloat()).coerceIn(0f, 1f)
        } else {
            // A duration of zero or less yields 0 instead of dividing by zero; otherwise
            // 30000/120000 gives 0.25, clamped to the range 0 to 1.
            0f
        },
        onBack = onBack,
        onTogglePlay = togglePlay,
        onSkipBack = remember(skip) { { skip(-5_000L) } },
        onSkipForward = remember(skip) { { skip(5_000L) } },
        onToggleFullScreen = remember { {
            // These key-less lambdas capture the state holder objects and read their values only
            // when invoked, so they see current state.
            fullscreen.value = !fullscreen.value
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onShowQuality = remember { {
            showQualitySheet.value = true
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onShowOptions = remember { {
            showOptionsSheet.value = true
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onLike = remember(viewModel, video) { {
            viewModel.toggleLike(video.id)
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onShare = remember(context, video) { {
            context.startActivity(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // If siteUrl is blank, the shared text falls back to the numeric video id.
                putExtra(Intent.EXTRA_TEXT, "${video.siteUrl.ifBlank { null } ?: video.id}")
            })
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onToggleLock = remember { {
            locked.value = !locked.value
            // Locking also hides the controls, while unlocking leaves visibility unchanged.
            if (locked.value) controlsVisible.value = false
        } },
        onEnterPip = enterPip,
        onDownloadClick = remember(downloadUi, viewModel, video, selectedOption) { {
            // Idle starts an auto-saving download and shows any non-blank result message; Busy
            // opens the download options sheet; Done saves the finished file to the gallery.
            when (downloadUi) {
                is DownloadUi.Idle -> { viewModel.downloadVideo(video, selectedOption, autoSave = true) { msg -> if (!msg.isNullOrBlank()) viewModel.showMessage(msg) }; setInteractionNonce(interactionNonce, interactionNonce.intValue + 1) }
                is DownloadUi.Busy -> { showDownloadOptionsSheet.value = true; setInteractionNonce(interactionNonce, interactionNonce.intValue + 1) }
                is DownloadUi.Done -> { viewModel.saveDownloadedVideoToGallery(video, selectedOption); setInteractionNonce(interactionNonce, interactionNonce.intValue + 1) }
            }
        } },
        onSeek = remember { { fraction: Float ->
            scrubbing.value = true
            // This sets scrubbing first so the display switches to the drag fraction, and defers
            // the actual seek until onSeekFinished.
            scrubFraction.floatValue = fraction
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } },
        onSeekFinished = remember(exoPlayer) { {
            scrubbing.value = false
            // Scrubbing is cleared before the seek so the display returns to positionMs; the
            // fraction is clamped, so 1.2 seeks to the full duration.
            exoPlayer.seekTo((scrubFraction.floatValue.coerceIn(0f, 1f) * durationMs.longValue).toLong())
            // The player's position is copied back right away, with any negative value raised to
            // 0.
            positionMs.longValue = exoPlayer.currentPosition.coerceAtLeast(0L)
            setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
        } }
    )
}
