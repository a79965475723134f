package com.galvirel.app.core.model

/**
 * A playlist of the signed-in user. cardImage is the picture to show (cover, else the first
 * track's artwork); coverImage is the explicit cover only, blank when there is none. thumbnails
 * are the collage pictures and tracks the first tracks of the playlist.
 */
data class MyPlaylist(
    val id: Long,
    val userId: Long,
    val name: String,
    val description: String,
    val isPublic: Boolean,
    val isOfficial: Boolean,
    val itemsCount: Int,
    val ownerName: String,
    val ownerAvatar: String,
    val thumbnails: List<String>,
    val cardImage: String,
    val coverImage: String,
    val approval: PlaylistApproval?,
    val tracks: List<CollectionTrack>,
)
