/*
 * Publicly viewable user profile with display data, visibility and ownership flags, and playlist
 * count.
 */
package com.galvirel.app.core.model

data class PublicUserProfile(
    val id: Long,
    val username: String,
    val displayName: String,
    val avatarUrl: String,
    val profileUrl: String,
    val isPrivate: Boolean,
    val isOwner: Boolean,
    val isLocked: Boolean,
    val playlistsCount: Int,
    val joinedLabel: String,
)
