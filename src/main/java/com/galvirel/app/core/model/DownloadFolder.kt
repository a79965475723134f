package com.galvirel.app.core.model

/**
 * A download folder; name is unique ("mymusic" and "myvideos" are the built-in ones).
 */
data class DownloadFolder(
    val name: String,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
