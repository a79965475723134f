/*
 * Room row for a download folder, unique by name, with creation and update timestamps.
 */
package com.galvirel.app.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_folders")
data class DownloadFolderEntity(
    @PrimaryKey val name: String,
    val createdAt: Long,
    val updatedAt: Long,
)
