package com.galvirel.app.core.recentlyplayed

import com.galvirel.app.core.database.RecentlyPlayedDao_Impl
import com.galvirel.app.core.database.RecentlyPlayedEntity
import com.galvirel.app.core.model.ContentSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DefaultRecentlyPlayedRepository(
    val dao: RecentlyPlayedDao_Impl,
) {

    /**
     * Stores a play; a track played again keeps one row, moved to the top by its new playedAt.
     */
    suspend fun record(entry: RecentlyPlayedEntity) {
        dao.upsert(entry)
    }

    /** Every recently played track, newest first. */
    fun observeRecentlyPlayed(): Flow<List<ContentSummary>> =
        dao.observeAll().map { entries -> entries.map { it.toModel() } }

    /** The [limit] most recently played tracks, newest first. */
    fun observeRecent(limit: Int): Flow<List<ContentSummary>> =
        dao.observeRecent(limit).map { entries -> entries.map { it.toModel() } }

    /**
     * Duplicate ids collapse, so the set may hold fewer than limit entries.
     */
    suspend fun recentTrackIds(limit: Int): Set<String> =
        dao.recentTrackIds(limit).toSet()

    // Deletes every stored entry whose model id matches the given summary.
    suspend fun remove(summary: ContentSummary) {
        // Reads every row to compare mapped ids.
        dao.getAll()
            .filter { it.toModel().id == summary.id }
            .forEach { dao.delete(it.trackId) }
    }
}

/**
 * The stored track as a playable single. Its id is the post id, the one likes and downloads use,
 * or the track id when no post id was stored.
 */
fun RecentlyPlayedEntity.toModel(): ContentSummary =
    ContentSummary(
        id = sourcePostId ?: trackId.toLongOrNull() ?: 0L,
        title = title,
        subtitle = subtitle,
        imageUrl = artworkUrl,
        type = typeSlug.ifBlank { "single" },
        streamUrl = streamUrl,
        downloadUrl = downloadUrl,
        playbackUrls = playbackUrls,
        requiresVip = requiresVip,
        typeSlug = typeSlug,
    )
