/*
 * Produces the latest-singles explore section from the repository's archiveSection; its key is
 * latest_music, and the type filter is single.
 */
package com.galvirel.app.core.data

import com.galvirel.app.core.text.tx

/**
 * Legacy explore-feed section with the latest singles.
 */
internal class LegacySinglesSection(
    private val repository: DefaultMusicRepository,
    private val userToken: String
){
    suspend operator fun invoke() = with(repository){
        archiveSection(
            key = "latest_music",
            title = tx("data.34e19c","آخرین آهنگ\u200cها"),
            filters = mapOf("type" to "single"),
        )
    }
}
