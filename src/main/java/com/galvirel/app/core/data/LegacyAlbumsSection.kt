/*
 * Produces the latest-albums explore section from the repository's archiveSection, filtered to
 * entries of type album.
 */
package com.galvirel.app.core.data

import com.galvirel.app.core.text.tx

/**
 * Legacy explore-feed section with the latest albums.
 */
internal class LegacyAlbumsSection(
    private val repository: DefaultMusicRepository,
    private val userToken: String
){
    /**
     * with(repository) lets archiveSection resolve against the repository, and its result is
     * returned unchanged.
     */
    suspend operator fun invoke() = with(repository){
        archiveSection(
            key = "latest_albums",
            title = tx("data.46d5b8","آخرین آلبوم\u200cها"),
            filters = mapOf("type" to "album"),
        )
    }
}
