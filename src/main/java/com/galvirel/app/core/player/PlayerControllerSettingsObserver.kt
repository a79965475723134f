/*
 * Collects settings and, for each emission, stores both playback qualities, syncs the fader, and
 * after a quality change points queued items other than the current one at URLs for the quality
 * from preferredQualityForCurrentNetwork, then prefetches upcoming items.
 */
package com.galvirel.app.core.player

import kotlinx.coroutines.flow.collectLatest

/**
 * Applies settings changes: playback quality, fade transitions and, when the
 * quality changed, swaps the media URIs of all queued items except the current one.
 */
public final class PlayerControllerSettingsObserver(private val controller: PlayerController) {

    suspend operator fun invoke() {
        controller.preferences.settings.collectLatest { settings ->
            val qualityChanged = controller.wifiPlaybackQuality != settings.wifiPlaybackQuality ||
                controller.mobilePlaybackQuality != settings.mobilePlaybackQuality
            // These assignments must come after qualityChanged is computed, or the comparison
            // would always be false.
            controller.wifiPlaybackQuality = settings.wifiPlaybackQuality
            controller.mobilePlaybackQuality = settings.mobilePlaybackQuality

            val fader = controller.fader
            if (fader.enabled != settings.fadeTransitions) {
                fader.enabled = settings.fadeTransitions
                // Turning fades off also cancels any fade in progress; turning them on does
                // nothing more.
                if (!settings.fadeTransitions) {
                    fader.cancel()
                }
            }

            if (qualityChanged && controller.queueEntries.isNotEmpty()) {
                val player = controller.player
                // Items are patched by index only when queueEntries and the player's playlist have
                // equal length, so positions match; otherwise nothing is replaced or prefetched.
                if (controller.queueEntries.size == player.mediaItemCount) {
                    val quality = controller.preferredQualityForCurrentNetwork()
                    val currentIndex = player.currentMediaItemIndex
                    controller.queueEntries.forEachIndexed { index, entry ->
                        if (index != currentIndex) {
                            // Chooses the quality URL, else streamUrl, else downloadUrl; if all
                            // three are blank the item is left as it is.
                            val url = entry.playbackUrls.resolve(quality)
                                .ifBlank { entry.streamUrl.ifBlank { entry.downloadUrl } }
                            if (url.isNotBlank()) {
                                val downloadUrl = entry.downloadUrl.ifBlank { entry.streamUrl }
                                val uri = controller.mediaUriFor(downloadUrl, entry.localPath, url)
                                val mediaItem = player.getMediaItemAt(index)
                                if (mediaItem.localConfiguration?.uri != uri) {
                                    player.replaceMediaItem(index, mediaItem.buildUpon().setUri(uri).build())
                                }
                            }
                        }
                    }
                    controller.prefetchUpcoming()
                }
            }
        }
    }
}
