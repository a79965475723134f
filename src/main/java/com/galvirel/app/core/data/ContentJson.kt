package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.boolOrNull
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.primitiveContent
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackSourceUrls
import com.galvirel.app.core.model.PlaylistApproval
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.core.model.collage
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/*
 * Maps the loosely shaped content JSON of the mobile API into models. As in the repositories,
 * alternate key names are tried in order and a missing field becomes its default.
 */

internal fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())

internal fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray(emptyList())

/** The first non-empty array among [names]; empty when none has items. */
internal fun JsonObject.firstArray(vararg names: String): JsonArray =
    names.asSequence().map { optArray(it) }.firstOrNull { it.isNotEmpty() }.orEmpty()

/**
 * The item objects of an archive-like response: a bare array, or an object holding them under
 * data, items, posts or results (directly or inside a "data" object).
 */
internal fun JsonElement?.extractArchiveItems(): List<JsonObject> {
    val array = when (this) {
        is JsonArray -> this
        is JsonObject -> firstArray("data", "items", "posts", "results")
            .ifEmpty { optObject("data")?.firstArray("items", "posts", "results").orEmpty() }
        else -> JsonArray(emptyList())
    }
    return array.mapNotNull { it.jsonObjectOrNull() }
}

/** Keeps the digits of a price text, e.g. "120,000 تومان" gives 120000; no digits give 0. */
internal fun String.digitsToLong(): Long {
    val digits = buildString {
        this@digitsToLong.forEach { ch ->
            // Persian and Arabic-Indic digits count as well.
            if (Character.isDigit(ch)) append(Character.getNumericValue(ch))
        }
    }
    return digits.toLongOrNull() ?: 0L
}

/** The numeric ids of a taxonomy list: plain ids, numeric strings, or objects with an id. */
private fun JsonObject.idList(vararg names: String): List<Long> {
    val array = firstArray(*names)
    return array.mapNotNull { element ->
        val obj = element.jsonObjectOrNull()
        if (obj != null) {
            obj.long("id", "term_id")
        } else {
            element.primitiveContent()?.trim()?.toLongOrNull()
        }
    }.distinct()
}

internal fun JsonObject.categoryIds(): List<Long> = idList("category_ids", "categories")

internal fun JsonObject.tagIds(): List<Long> = idList("tag_ids", "tags")

internal fun JsonObject.artistIds(): List<Long> =
    idList("artist_ids", "artists").ifEmpty { listOfNotNull(primaryArtist()?.long("id", "term_id")) }

internal fun JsonObject.genreIds(): List<Long> = idList("genre_ids", "genres")

/** The main artist object: "artist", else the first object of "artists". */
internal fun JsonObject.primaryArtist(): JsonObject? =
    optObject("artist") ?: optArray("artists").firstNotNullOfOrNull { it.jsonObjectOrNull() }

internal fun JsonObject.artistImage(): String = string("image", "avatar", "thumbnail", "artist_image")

internal fun JsonObject.artistCredits(): List<ArtistCredit> =
    optArray("artists").mapNotNull { element ->
        val artist = element.jsonObjectOrNull() ?: return@mapNotNull null
        val name = artist.string("name", "title")
        val slug = artist.string("slug")
        if (name.isBlank() && slug.isBlank()) return@mapNotNull null
        ArtistCredit(
            id = artist.long("id", "term_id"),
            name = name.ifBlank { slug },
            slug = slug,
            imageUrl = artist.artistImage(),
        )
    }

/** The artist line of an item: an explicit name, else the credited artists joined. */
internal fun JsonObject.artistNames(): String =
    string("artist_name", "artist_names", "singer", "subtitle").ifBlank {
        val names = optArray("artists").mapNotNull { element ->
            element.jsonObjectOrNull()?.string("name", "title") ?: element.primitiveContent()?.trim()
        }.filter { it.isNotBlank() }
        names.ifEmpty { listOfNotNull(optObject("artist")?.string("name", "title")) }
            .filter { it.isNotBlank() }
            .joinToString("، ")
    }

internal fun JsonObject.primaryImage(): String =
    string("image", "thumbnail", "featured_image", "cover", "poster", "image_url", "artwork")

internal fun JsonObject.playlistCoverImage(): String = string("cover_image", "card_image", "cover_url")

/** The collage of a playlist: the server's list, else up to four track artworks. */
internal fun JsonObject.playlistCollage(): List<String> {
    val given = firstArray("collage", "collage_images")
        .mapNotNull { it.primitiveContent()?.trim() }
        .filter { it.isNotBlank() }
    return given.ifEmpty { collage(toTracks()) }
}

/** The playlist objects of a playlists response, in any of its three shapes. */
internal fun JsonObject.playlistsPayload(): List<JsonObject> =
    sequenceOf(
        optArray("playlists"),
        optObject("data")?.optArray("playlists").orEmpty(),
        optArray("data"),
    ).firstOrNull { it.isNotEmpty() }
        .orEmpty()
        .mapNotNull { it.jsonObjectOrNull() }

/** The post type, lowercased; without one, several tracks make an album and one a single. */
internal fun JsonObject.detectType(): String =
    string("type", "post_type", "content_type").lowercase().ifBlank {
        if (toTracks().size > 1) "album" else "single"
    }

internal fun JsonObject.requiresVipFlag(default: Boolean): Boolean =
    boolOrNull("requires_vip", "is_vip", "vip", "vip_only") ?: default

internal fun JsonObject.isCollection(): Boolean =
    boolOrNull("is_collection") ?: (detectType() in COLLECTION_TYPES || toTracks().size > 1)

private val COLLECTION_TYPES = setOf("album", "playlist", "podcast")

internal fun JsonObject.streamUrl(): String = string("stream_url", "music_url", "audio", "file", "url")

internal fun JsonObject.downloadUrl(): String = string("download_url", "download", "download_link")

internal fun JsonObject.playbackUrls(): PlaybackSourceUrls {
    val playback = optObject("playback_urls") ?: optObject("playback") ?: optObject("qualities")
    return PlaybackSourceUrls(
        auto = playback?.string("auto").orEmpty().ifBlank { string("auto_url") },
        quality320 = playback?.string("320", "quality320", "high").orEmpty().ifBlank { string("music_320", "url_320") },
        quality128 = playback?.string("128", "quality128", "standard").orEmpty().ifBlank { string("music_128", "url_128") },
    )
}

/** The tracks of a collection; a playlist entry may wrap its post in a "post" object. */
internal fun JsonObject.toTracks(): List<CollectionTrack> =
    firstArray("tracks", "items", "songs", "musics").mapNotNull { element ->
        val entry = element.jsonObjectOrNull() ?: return@mapNotNull null
        val post = entry.optObject("post") ?: entry
        val postId = post.long("id", "post_id", "ID")
        val id = post.string("id", "post_id", "ID").ifBlank { return@mapNotNull null }
        CollectionTrack(
            id = id,
            title = post.string("title", "post_title", "name"),
            artistNames = post.artistNames(),
            lyrics = post.string("lyrics"),
            artworkUrl = post.primaryImage(),
            streamUrl = post.streamUrl(),
            downloadUrl = post.downloadUrl(),
            playbackUrls = post.playbackUrls(),
            requiresVip = post.requiresVipFlag(false),
            categoryIds = post.categoryIds(),
            tagIds = post.tagIds(),
            artistIds = post.artistIds(),
            artistCredits = post.artistCredits(),
            genreIds = post.genreIds(),
            typeSlug = post.string("type_slug", "post_type", "type"),
            sourcePostId = postId,
            playlistItemId = entry.takeIf { it !== post }?.long("item_id", "id")
                ?: entry.long("item_id", "playlist_item_id"),
        )
    }

/** A content card; null without an id. */
internal fun JsonObject.toContentSummary(): ContentSummary? {
    val id = long("id", "ID", "post_id") ?: return null
    val artist = primaryArtist()
    val owner = optObject("owner")
    val tracks = toTracks()
    return ContentSummary(
        id = id,
        title = string("title", "post_title", "name"),
        subtitle = artistNames(),
        lyrics = string("lyrics"),
        description = string("excerpt", "description"),
        imageUrl = primaryImage(),
        coverUrl = string("cover", "cover_url", "cover_image"),
        type = detectType(),
        streamUrl = streamUrl(),
        downloadUrl = downloadUrl(),
        playbackUrls = playbackUrls(),
        requiresVip = requiresVipFlag(false),
        artistId = artist?.long("id", "term_id"),
        artistSlug = artist?.string("slug").orEmpty(),
        artistImageUrl = artist?.artistImage().orEmpty(),
        categoryIds = categoryIds(),
        tagIds = tagIds(),
        artistIds = artistIds(),
        genreIds = genreIds(),
        typeSlug = string("type_slug", "post_type", "type"),
        isCollection = isCollection(),
        trackCount = int("tracks_count", "items_count", "track_count") ?: tracks.size,
        ownerName = owner?.string("name").orEmpty(),
        ownerAvatarUrl = owner?.string("avatar").orEmpty(),
        ownerId = owner?.long("id") ?: 0L,
        playlistCollage = playlistCollage(),
        playlistCoverImage = playlistCoverImage(),
        isOfficial = bool("is_official"),
        collectionTracks = tracks,
        siteUrl = string("link", "permalink", "site_url"),
        releaseDate = string("release_date", "date"),
        isLiked = bool("is_liked", "liked"),
        artistCredits = artistCredits(),
        videoStreams = videoStreams(),
        videoGenres = firstArray("video_genres").mapNotNull { it.primitiveContent()?.trim() }.filter { it.isNotBlank() },
    )
}

/** A video's streams (label, height, url), in the server's order. */
internal fun JsonObject.videoStreams(): List<VideoStreamOption> =
    firstArray("video_streams").mapNotNull { element ->
        val stream = element.jsonObjectOrNull() ?: return@mapNotNull null
        stream.string("url").takeIf { it.isNotBlank() }?.let { VideoStreamOption(stream.int("height") ?: 0, stream.string("label"), it) }
    }

/** A playlist card: a collection whose owner, collage, approval and follow state are kept. */
internal fun JsonObject.toPlaylistSummary(): ContentSummary? {
    val id = long("id", "playlist_id") ?: return null
    val owner = optObject("owner").orEmpty()
    val tracks = toTracks()
    val isPublic = boolOrNull("is_public") ?: true
    val cover = playlistCoverImage()
    return ContentSummary(
        id = id,
        title = string("name", "title"),
        subtitle = owner.string("name"),
        description = string("description"),
        imageUrl = cover.ifBlank { primaryImage().ifBlank { tracks.firstOrNull()?.artworkUrl.orEmpty() } },
        type = "playlist",
        typeSlug = "playlist",
        isCollection = true,
        trackCount = maxOf(tracks.size, int("items_count", "tracks_count") ?: 0),
        ownerName = owner.string("name"),
        ownerAvatarUrl = owner.string("avatar"),
        ownerId = long("user_id") ?: owner.long("id") ?: 0L,
        playlistCollage = playlistCollage(),
        playlistCoverImage = cover,
        isOfficial = bool("is_official"),
        playlistApproval = toPlaylistApproval(isPublic),
        playlistFollow = PlaylistFollowState(
            followersCount = int("followers_count", "followers") ?: 0,
            isFollowed = bool("is_followed", "followed"),
            canFollow = boolOrNull("can_follow") ?: true,
        ),
        collectionTracks = tracks,
        siteUrl = string("link", "url"),
    )
}

/**
 * The review state of a playlist. Without an approval field a playlist counts as approved, and it
 * is visible to others only when it is public and approved.
 */
internal fun JsonObject.toPlaylistApproval(publicRequested: Boolean): PlaylistApproval {
    val source = optObject("approval") ?: this
    val status = source.string("status", "approval_status").lowercase().ifBlank { "approved" }
    val isApproved = status == "approved"
    val isPending = status == "pending"
    val isRejected = status == "rejected"
    return PlaylistApproval(
        status = status,
        statusCode = source.int("status_code", "code") ?: when {
            isApproved -> 1
            isPending -> 0
            else -> -1
        },
        label = source.string("label", "status_label"),
        isApproved = isApproved,
        isPending = isPending,
        isRejected = isRejected,
        isVisiblePublicly = source.boolOrNull("is_visible_publicly", "visible") ?: (publicRequested && isApproved),
    )
}

/** Filter chips: objects with a key and label, or plain keys used as their own label. */
internal fun JsonArray.toPlaylistFilterOptions(): List<PlaylistFilterOption> =
    mapNotNull { element ->
        val obj = element.jsonObjectOrNull()
        val key = obj?.string("key", "value", "id", "slug") ?: element.primitiveContent()?.trim().orEmpty()
        if (key.isBlank()) return@mapNotNull null
        PlaylistFilterOption(key = key, label = obj?.string("label", "name", "title").orEmpty().ifBlank { key })
    }

/** The filter values of a section as strings; nested values are kept as their JSON text. */
private fun JsonObject.sectionFilters(): Map<String, String> =
    optObject("filters").orEmpty().mapNotNull { (key, value) ->
        val text = (value as? JsonPrimitive)?.primitiveContent() ?: value.toString()
        if (key.isBlank() || text.isBlank()) null else key to text
    }.toMap()

/**
 * A home or explore section. Sections without items, banner and message are dropped; index gives
 * a section without a key a stable fallback one.
 */
internal fun JsonObject.toSection(index: Int): ContentSection? {
    val items = firstArray("data", "items", "posts").mapNotNull { it.jsonObjectOrNull()?.toContentSummary() }
    val banner = string("banner_image", "banner")
    val message = string("message", "text")
    if (items.isEmpty() && banner.isBlank() && message.isBlank()) return null
    return ContentSection(
        key = string("key", "slug", "id").ifBlank { "section-$index" },
        title = string("title", "name", "cat_name"),
        subtitle = string("subtitle", "description"),
        sectionType = string("layout", "section_type", "style").ifBlank { "content" },
        items = items,
        bannerImageUrl = banner,
        bannerLinkUrl = string("banner_link", "link"),
        message = message,
        filters = sectionFilters(),
    )
}

/** Orders sections by content type: singles, albums, playlists, podcasts, videos, then the rest. */
internal fun homeSectionsComparator(): Comparator<ContentSection> =
    compareBy { section ->
        val key = section.key.lowercase()
        SECTION_TYPE_ORDER.indexOfFirst { key.contains(it) }.let { if (it < 0) SECTION_TYPE_ORDER.size else it }
    }

private val SECTION_TYPE_ORDER = listOf("single", "album", "playlist", "podcast", "video")

