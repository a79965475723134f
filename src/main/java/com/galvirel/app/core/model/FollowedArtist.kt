package com.galvirel.app.core.model

/**
 * An artist in a followed list or the artists archive; followers is the follower count.
 */
data class FollowedArtist(
    val id: Long,
    val name: String,
    val slug: String,
    val imageUrl: String,
    val followers: Int,
)
