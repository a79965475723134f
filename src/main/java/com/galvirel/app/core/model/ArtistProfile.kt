package com.galvirel.app.core.model

/**
 * An artist page. id is null when neither the request nor the response had one;
 * socialLinks maps "instagram"/"spotify"/"youtube" to non-blank links only.
 */
data class ArtistProfile(
    val id: Long?,
    val name: String,
    val slug: String,
    val imageUrl: String,
    val bio: String,
    val followers: Int,
    val isFollowed: Boolean,
    val socialLinks: Map<String, String>,
    val sections: List<ContentSection>,
)
