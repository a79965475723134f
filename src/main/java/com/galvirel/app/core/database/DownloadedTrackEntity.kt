package com.galvirel.app.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One download row. [remoteUrl] is the primary key, so a remote file has at most one row;
 * [status] is one of "queued", "downloading", "retrying", "paused", "failed", "completed" or
 * "missing".
 */
@Entity(tableName = "downloads")
data class DownloadedTrackEntity(
    @PrimaryKey val remoteUrl: String,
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
)
