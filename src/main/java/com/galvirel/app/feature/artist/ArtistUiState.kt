/*
 * Immutable state for the artist screen; the defaults describe a loading screen with an empty
 * placeholder profile and no error.
 */
package com.galvirel.app.feature.artist

import com.galvirel.app.core.model.ArtistProfile

data class ArtistUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val artist: ArtistProfile = ArtistProfile(null, "", "", "", "", 0, false, emptyMap(), emptyList()),
    val isFollowBusy: Boolean = false
)
