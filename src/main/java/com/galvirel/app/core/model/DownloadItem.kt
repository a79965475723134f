package com.galvirel.app.core.model

/**
 * One download, keyed by remoteUrl. status is "queued", "downloading", "paused", "completed",
 * "failed" or "missing"; progress runs from 0 to 1.
 */
data class DownloadItem(
    val remoteUrl: String,
    val trackId: String,
    val title: String,
    val albumTitle: String,
    val artistNames: String,
    val artworkUrl: String,
    val localPath: String,
    val folderName: String,
    val sourcePostId: Long?,
    val sourceUrl: String,
    val status: String,
    val progress: Float,
    val bytesDownloaded: Long,
    val bytesTotal: Long,
    val speedBytesPerSec: Long,
    val workId: String?,
    val createdAt: Long,
    val updatedAt: Long,
) {
    val isPaused: Boolean get() = status == "paused"
}
