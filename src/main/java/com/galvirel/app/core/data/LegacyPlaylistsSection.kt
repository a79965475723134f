package com.galvirel.app.core.data

/**
 * Legacy explore-feed section with the playlists.
 */
internal class LegacyPlaylistsSection(
    private val repository: DefaultMusicRepository,
    private val userToken: String
){
    suspend operator fun invoke() = with(repository){
        // Passes no arguments, so id, title and filters are left to playlistsSection.
        playlistsSection(
        )
    }
}
