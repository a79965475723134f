/*
 * Holds a playlist's follow state, follower count and whether following is allowed.
 */
package com.galvirel.app.core.model

data class PlaylistFollowState(
    val followersCount: Int,
    val isFollowed: Boolean,
    val canFollow: Boolean,
) {
    /**
     * Covers every field that equals compares, so equal instances hash alike despite the different
     * order.
     */
    override fun hashCode(): Int {
        var result = isFollowed.hashCode()
        result = result * 31 + followersCount.hashCode()
        return result * 31 + canFollow.hashCode()
    }

    override fun toString(): String =
        "PlaylistFollowState(isFollowed=$isFollowed, followersCount=$followersCount, canFollow=$canFollow)"
}
