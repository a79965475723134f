/*
 * Holds one audio ad as plain strings, with every field defaulting to empty.
 */
package com.galvirel.app.core.model

data class AudioAd(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val audioUrl: String = "",
    val imageUrl: String = "",
    val link: String = "",
    val linkText: String = ""
)
