package com.galvirel.app.core.player

import androidx.media3.common.Player
import com.galvirel.app.core.model.PlayerQueueEntry
import kotlinx.coroutines.CoroutineScope

/**
 * Autoplay recommendation fetch + enqueue. Excludes tracks already queued
 * and recently played; if that leaves nothing, retries excluding only the
 * queued tracks. Any failure of a lookup counts as an empty result.
 */
suspend fun CoroutineScope.autoplayContinuation(controller: PlayerController, seed: PlayerQueueEntry) {
    val c = controller
    try {
        // Collect the ids of the current queue so no recommendation duplicates one.
        val existing = c.queueEntries.mapTo(mutableSetOf()) { it.id }
        // Recently played tracks are excluded too; a repeated track is
        // still allowed as a fallback if this exclusion empties the pool.
        val recentlyPlayed = runCatching { c.recentlyPlayedRepository.recentTrackIds(limit = 30) }
            .getOrDefault(emptySet())
        var recommendations = runCatching {
            c.recommendationRepository.getContinuationTracks(
                seed,
                excludeIds = existing + recentlyPlayed,
                targetSize = 15
            )
        }.getOrDefault(emptyList())
        if (recommendations.isEmpty()) {
            recommendations = runCatching {
                c.recommendationRepository.getContinuationTracks(seed, excludeIds = existing, targetSize = 15)
            }.getOrDefault(emptyList())
        }
        // Only move on to the new tracks if playback had already ended;
        // otherwise they just stay queued.
        val autoAdvance = c.player.playbackState == Player.STATE_ENDED
        // autoAdvance was read before enqueueing, so the new items can't change that decision.
        recommendations.forEach { c.enqueue(it) }
        // A next item must exist, because enqueue might not have made one current-adjacent.
        if (recommendations.isNotEmpty() && autoAdvance && c.player.hasNextMediaItem()) {
            c.player.seekToNextMediaItem()
        }
    } finally {
        // Reset in finally so the flag is cleared even when a lookup, enqueue or cancellation
        // throws.
        c.autoplayInFlight = false
    }
}
