/*
 * Result of a playlist follow change: new state, follower count and message.
 */
package com.galvirel.app.core.model

data class PlaylistFollowResult(
    val playlistId: Long,
    val isFollowed: Boolean,
    val followersCount: Int,
    val message: String,
)
