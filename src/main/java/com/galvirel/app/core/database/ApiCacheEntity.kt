package com.galvirel.app.core.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A cached API response. [tokenHash] is stored so that all entries belonging
 * to one token can be deleted at once.
 */
@Entity(tableName = "api_cache", indices = [Index("tokenHash"), Index("storedAt")])
data class ApiCacheEntity(
    @PrimaryKey val cacheKey: String,
    val url: String,
    val tokenHash: String,
    val contentType: String,
    /** Raw response body. */
    val body: String,
    val storedAt: Long,
)
