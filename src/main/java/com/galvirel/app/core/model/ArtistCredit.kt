package com.galvirel.app.core.model

/**
 * One credited artist of an item. id is null when the server gave only a name or slug.
 */
data class ArtistCredit(
    val id: Long?,
    val name: String,
    val slug: String = "",
    val imageUrl: String = "",
)
