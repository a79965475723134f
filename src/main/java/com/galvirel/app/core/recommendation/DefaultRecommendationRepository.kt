/*
 * Builds player continuation recommendations from a seed queue entry. continuationAfter excludes
 * the seed's own id and asks for 15 tracks. getContinuationTracks waits for the first session
 * value, then hands the seed's post id and its artist, genre, tag and category ids to
 * DefaultMusicRepository.loadRecommendations.
 */
package com.galvirel.app.core.recommendation

import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ContentSummary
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
        excludeIds: Set<String>,
        targetSize: Int,
    ): List<ContentSummary> = preferences.session.first().let {
        // Ids change type on the way. The seed's id lists become strings, while excluded ids
        // become longs. Any excluded id that does not parse is dropped, so {"42", "abc"} reaches
        // the repository as {42}.
        repository.loadRecommendations(
            seedPostId = seed.sourcePostId,
            artistIds = seed.artistIds.map { it.toString() },
            genreIds = seed.genreIds.map { it.toString() },
            tagIds = seed.tagIds.map { it.toString() },
            categoryIds = seed.categoryIds.map { it.toString() },
            excludeIds = excludeIds.mapNotNull { it.toLongOrNull() }.toSet(),
            limit = targetSize,
        )
    }

    /**
     * Tracks to play after [seed] once the queue runs out; the seed itself is excluded.
     */
    suspend fun continuationAfter(seed: PlayerQueueEntry): List<ContentSummary> =
        getContinuationTracks(seed, excludeIds = setOf(seed.id), targetSize = CONTINUATION_SIZE)

    private companion object {
        /** Tracks asked for per continuation. */
        const val CONTINUATION_SIZE = 15
    }
}
