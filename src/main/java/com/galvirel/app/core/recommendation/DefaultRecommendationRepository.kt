package com.galvirel.app.core.recommendation

import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.flow.first

class DefaultRecommendationRepository(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) {
    // Waits for the current session before loading recommendations.
    suspend fun getContinuationTracks(
        seed: PlayerQueueEntry,
        queuePostIds: Set<Long>,
        limit: Int,
    ) = preferences.session.first().let {
        // Posts already in the queue are passed as exclusions; every other matching key comes from
        // the seed entry, so the results follow what is currently playing.
        repository.loadRecommendations(
            sourcePostId = seed.sourcePostId,
            artistIds = seed.artistIds,
            genreIds = seed.genreIds,
            tagIds = seed.tagIds,
            categoryIds = seed.categoryIds,
            excludePostIds = queuePostIds,
            limit = limit,
        )
    }
}
