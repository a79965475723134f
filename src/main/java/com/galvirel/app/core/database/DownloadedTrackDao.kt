package com.galvirel.app.core.database

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/**
 * DAO for downloaded tracks.
 */
@Dao
interface DownloadedTrackDao {
    suspend fun upsert(download: DownloadedTrackEntity)

    suspend fun upsertFolder(folder: DownloadFolderEntity)

    suspend fun markMissing(remoteUrl: String, updatedAt: Long)

    suspend fun updateLocation(remoteUrl: String, folderName: String, localPath: String, updatedAt: Long)

    suspend fun delete(remoteUrl: String)

    suspend fun clearDownloads()

    suspend fun deleteFolder(name: String)

    fun observeDownloads(): Flow<List<DownloadedTrackEntity>>

    fun observeFolders(): Flow<List<DownloadFolderEntity>>

    suspend fun getByRemoteUrl(remoteUrl: String): DownloadedTrackEntity?

    suspend fun getActive(): List<DownloadedTrackEntity>

    suspend fun getCompleted(): List<DownloadedTrackEntity>

    suspend fun getCompletedForCleanup(): List<DownloadedTrackEntity>

    suspend fun getCompletedByFolder(folderName: String): List<DownloadedTrackEntity>

    suspend fun getFolder(name: String): DownloadFolderEntity?
}
