/*
 * Holds one immutable snapshot of the followed-artists screen; the defaults describe the first
 * loading state before any data arrives.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.FollowedArtist

data class FollowedArtistsUiState(
    val isLoading: Boolean = true,
    val requiresLogin: Boolean = false,
    val error: String? = null,
    val items: List<FollowedArtist> = emptyList(),
    val busyArtistId: Long? = null,
)
