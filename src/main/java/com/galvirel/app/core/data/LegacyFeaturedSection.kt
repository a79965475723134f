/*
 * Produces the featured-tracks explore section from the repository's archiveSection, filtered by
 * special set to the string true rather than by type.
 */
package com.galvirel.app.core.data

import com.galvirel.app.core.text.tx

/**
 * Legacy explore-feed section with the featured tracks.
 */
internal class LegacyFeaturedSection(
    private val repository: DefaultMusicRepository,
    private val userToken: String
){
    suspend operator fun invoke() = with(repository){
        archiveSection(
            key = "featured_music",
            title = tx("data.bd1fa8", "آهنگ\u200cهای ویژه"),
            filters = mapOf("special" to "true"),
        )
    }
}
