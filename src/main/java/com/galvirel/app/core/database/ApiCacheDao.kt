package com.galvirel.app.core.database

import androidx.room.Dao

/**
 * DAO for cached API responses.
 */
@Dao
interface ApiCacheDao {
    suspend fun upsert(entry: ApiCacheEntity)

    suspend fun deleteOlderThan(cutoff: Long)

    suspend fun trimTo(keep: Int)

    suspend fun deleteForToken(tokenHash: String)

    suspend fun clear()

    fun get(cacheKey: String): ApiCacheEntity?
}
