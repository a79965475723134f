package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.FollowedArtist

class ArtistClickAction(
    private val onArtistClick: (FollowedArtist) -> Unit,
    private val artist: FollowedArtist,
    private val kind: Int,
) {
    /**
     * Binds the stored artist to onArtistClick so the click can be invoked with no arguments.
     */
    operator fun invoke() {
        onArtistClick(artist)
    }
}
