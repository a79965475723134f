package com.galvirel.app.core.database

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the recently played history, newest first.
 */
@Dao
interface RecentlyPlayedDao {
    /** Inserts the entry or replaces the row with the same trackId. */
    suspend fun upsert(entry: RecentlyPlayedEntity)

    suspend fun delete(trackId: String)

    suspend fun clear()

    suspend fun getAll(): List<RecentlyPlayedEntity>

    /** The ids of the [limit] most recently played tracks. */
    suspend fun recentTrackIds(limit: Int): List<String>

    fun observeAll(): Flow<List<RecentlyPlayedEntity>>

    fun observeRecent(limit: Int): Flow<List<RecentlyPlayedEntity>>
}
