package com.galvirel.app.core.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.galvirel.app.core.model.PlaybackSourceUrls

/**
 * One recently played track; playing it again replaces the row and moves [playedAt].
 */
@Entity(tableName = "recently_played", indices = [Index("playedAt")])
data class RecentlyPlayedEntity(
    @PrimaryKey val trackId: String,
    val title: String,
    val subtitle: String,
    val artworkUrl: String,
    val streamUrl: String,
    val downloadUrl: String,
    @Embedded(prefix = "playback_") val playbackUrls: PlaybackSourceUrls,
    val requiresVip: Boolean,
    val typeSlug: String,
    val sourcePostId: Long?,
    val playedAt: Long,
)
