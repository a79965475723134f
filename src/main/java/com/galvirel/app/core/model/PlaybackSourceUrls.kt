package com.galvirel.app.core.model

/**
 * The per-quality stream URLs of one item; each is empty when the server sent none. Stored in Room
 * with the "playback_" column prefix, so the field names are part of the schema.
 */
data class PlaybackSourceUrls(
    val auto: String = "",
    val quality320: String = "",
    val quality128: String = "",
) {
    /**
     * The URL for [quality]. A fixed bitrate that is missing falls back to the Auto URL; the
     * result is empty when neither exists, and callers then fall back to stream/download URLs.
     */
    fun resolve(quality: PlaybackQualityOption): String = when (quality) {
        PlaybackQualityOption.Auto -> auto
        PlaybackQualityOption.High320 -> quality320.ifBlank { auto }
        PlaybackQualityOption.Standard128 -> quality128.ifBlank { auto }
    }
}
