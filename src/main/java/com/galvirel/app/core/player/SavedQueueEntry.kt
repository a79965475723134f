/*
 * Holds one saved queue item as a flat, serializable record and turns it back into a live
 * PlayerQueueEntry. Because every field except id has a default, kotlinx.serialization can still
 * decode stored data that lacks newer fields, and those fields then take their defaults. The three
 * playback URLs are stored as separate strings and are only grouped into PlaybackSourceUrls when
 * converted.
 */
package com.galvirel.app.core.player

import com.galvirel.app.core.model.PlaybackSourceUrls
import com.galvirel.app.core.model.PlayerQueueEntry
import kotlinx.serialization.Serializable

/**
 * Bản ghi một bài trong hàng đợi được lưu đệm — đủ để dựng lại
 * [PlayerQueueEntry] qua [toQueueEntry]. Ngoài [id], mọi trường đều có giá trị mặc định.
 */
@Serializable
data class SavedQueueEntry(
    val id: String,
    val title: String = "",
    val subtitle: String = "",
    val lyrics: String = "",
    val artworkUrl: String = "",
    val streamUrl: String = "",
    val downloadUrl: String = "",
    val playbackAuto: String = "",
    val playback320: String = "",
    val playback128: String = "",
    val requiresVip: Boolean = false,
    val categoryIds: List<Long> = emptyList(),
    val tagIds: List<Long> = emptyList(),
    val artistIds: List<Long> = emptyList(),
    val genreIds: List<Long> = emptyList(),
    val typeSlug: String = "",
    val sourcePostId: Long? = null,
    val localPath: String? = null,

    val alwaysAuthorized: Boolean = false,
    val countsTowardDailyQuota: Boolean = false,
) {
    /**
     * Copies each field by name. The three playback strings go to PlaybackSourceUrls by position
     * in the order auto, 320, 128, so a change to that constructor's parameter order would
     * silently swap them, since all three are Strings.
     */
    fun toQueueEntry(): PlayerQueueEntry = PlayerQueueEntry(
        id = id,
        title = title,
        subtitle = subtitle,
        lyrics = lyrics,
        artworkUrl = artworkUrl,
        streamUrl = streamUrl,
        downloadUrl = downloadUrl,
        playbackUrls = PlaybackSourceUrls(playbackAuto, playback320, playback128),
        requiresVip = requiresVip,
        categoryIds = categoryIds,
        tagIds = tagIds,
        artistIds = artistIds,
        genreIds = genreIds,
        typeSlug = typeSlug,
        sourcePostId = sourcePostId,
        localPath = localPath,
    )
}
