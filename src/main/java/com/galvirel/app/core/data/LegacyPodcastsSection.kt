/*
 * Produces the latest-podcasts explore section from the repository's archiveSection, filtered to
 * entries of type podcast.
 */
package com.galvirel.app.core.data

import com.galvirel.app.core.text.tx

/**
 * Legacy explore-feed section with the latest podcasts.
 */
internal class LegacyPodcastsSection(
    private val repository: DefaultMusicRepository,
    private val userToken: String
){
    suspend operator fun invoke() = with(repository){
        archiveSection(
            key = "latest_podcasts",
            title = tx("data.c0baf4", "آخرین پادکست\u200cها"),
            filters = mapOf("type" to "podcast"),
        )
    }
}
