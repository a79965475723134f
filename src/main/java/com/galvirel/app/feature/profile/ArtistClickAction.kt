/*
 * Binds one artist to a click callback as a no-argument function that calls the callback with that
 * artist.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.FollowedArtist

class FollowedArtistAction(
    private val onArtistClick: (FollowedArtist) -> Unit,
    private val artist: FollowedArtist,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onArtistClick(artist)
    }
}
