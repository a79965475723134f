package com.galvirel.app.core.player

import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.model.PlaybackSourceUrls

/** The playable items of a page around a tapped one, ready for [PlayerController.playCollection]. */
data class PagePlaybackQueue(
    val title: String,
    val tracks: List<CollectionTrack>,
    val startIndex: Int,
)

/**
 * The page's playable items, in page order and without repeats, starting playback at [item]; null
 * when [item] itself is not a playable track.
 */
fun buildPagePlaybackQueue(item: ContentSummary, context: PlaybackQueueContext): PagePlaybackQueue? {
    if (item.toPageQueueTrack() == null) return null
    val playable = context.items.distinctBy { it.id }.filter { it.toPageQueueTrack() != null }
    val startIndex = playable.indexOfFirst { it.id == item.id }
    // The tapped item may come from outside the list; it then plays first, before the page.
    val items = if (startIndex >= 0) playable else listOf(item) + playable
    return PagePlaybackQueue(
        title = context.queueTitle,
        tracks = items.mapNotNull { it.toPageQueueTrack() },
        startIndex = startIndex.coerceAtLeast(0),
    )
}

/**
 * A page item as a queue track; null for collections, artists, videos and items with no audio URL.
 */
fun ContentSummary.toPageQueueTrack(): CollectionTrack? {
    if (isCollection || type == "artist" || type == "video") return null
    if (streamUrl.isBlank() && downloadUrl.isBlank() && playbackUrls == PlaybackSourceUrls()) return null
    return CollectionTrack(
        id = id.toString(),
        title = title,
        artistNames = subtitle,
        lyrics = lyrics,
        artworkUrl = imageUrl,
        streamUrl = streamUrl,
        downloadUrl = downloadUrl,
        playbackUrls = playbackUrls,
        requiresVip = requiresVip,
        categoryIds = categoryIds,
        tagIds = tagIds,
        artistIds = artistIds,
        artistCredits = artistCredits,
        genreIds = genreIds,
        typeSlug = typeSlug.ifBlank { type },
        sourcePostId = id,
    )
}
