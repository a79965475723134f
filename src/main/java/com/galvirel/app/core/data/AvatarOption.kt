/*
 * Holds one selectable avatar with its numeric id, image URL and title.
 */
package com.galvirel.app.core.data

data class AvatarOption(
    val id: Int,
    val url: String,
    val title: String
)
