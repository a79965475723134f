package com.galvirel.app.core.recentlyplayed

import com.galvirel.app.core.database.RecentlyPlayedDao_Impl
import com.galvirel.app.core.model.ContentSummary

class DefaultRecentlyPlayedRepository(
    val dao: RecentlyPlayedDao_Impl,
) {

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
