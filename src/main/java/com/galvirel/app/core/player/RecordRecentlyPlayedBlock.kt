/*
 * Saves a queue entry to the recently-played repository, stamped with the current time, and skips
 * entries with a blank id.
 */
package com.galvirel.app.core.player

import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.database.RecentlyPlayedEntity

internal suspend fun PlayerController.recordRecentlyPlayedBlock(entry: PlayerQueueEntry) {
    if (entry.id.isBlank()) return

    // Arguments are positional, so their order must match the entity's constructor.
    val entity = RecentlyPlayedEntity(
        entry.id,
        entry.title,
        entry.subtitle,
        entry.artworkUrl,
        entry.streamUrl,
        entry.downloadUrl,
        entry.playbackUrls,
        entry.requiresVip,
        entry.typeSlug,
        entry.sourcePostId,
        System.currentTimeMillis()
    )
    recentlyPlayedRepository.record(entity)
}
