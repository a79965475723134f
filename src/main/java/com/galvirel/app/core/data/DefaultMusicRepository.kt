/*
 * Turns the JSON returned by the MusicSaraApi endpoints into the app's model objects: home and
 * explore feeds, collections, artists, playlists, notifications, search results and subscription
 * data. Each public suspend method builds a string query map, calls the API, reads the response
 * through lookups that accept several alternative field names, and maps the result into a model.
 * Read paths drop entries that lack required fields. Several mutation paths throw
 * IllegalStateException carrying the server message, or a localized fallback, when the response
 * does not report success. Paged loaders derive "has more" from explicit flags, total page counts
 * or a full-page heuristic, and the one mutable field is the cached home feed.
 */
package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.boolOrNull
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonArrayOrEmpty
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.opt
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.primitiveContent
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.model.ArchivePage
import com.galvirel.app.core.model.ArtistArchivePage
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.CouponVerification
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.FollowedPlaylistsPage
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.MyPlaylistsPage
import com.galvirel.app.core.model.NotificationUpdateResult
import com.galvirel.app.core.model.NotificationsFeed
import com.galvirel.app.core.model.PaymentGateway
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.PlaylistFollowResult
import com.galvirel.app.core.model.PlaylistMutationResult
import com.galvirel.app.core.model.PublicPlaylistsPage
import com.galvirel.app.core.model.SearchGroup
import com.galvirel.app.core.model.SearchResult
import com.galvirel.app.core.model.SubscriptionCatalog
import com.galvirel.app.core.model.SubscriptionPlan
import com.galvirel.app.core.model.SubscriptionTransaction
import com.galvirel.app.core.model.SubscriptionTransactionPage
import com.galvirel.app.core.model.TransactionCreationResult
import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.io.IOException

/**
 * Apart from the API client and the cached home feed, the repository keeps no state. The only
 * exception handling is in loadExploreFeed, so errors raised by api calls or by parsing reach the
 * callers of every other method.
 */
class DefaultMusicRepository(
    private val api: MusicSaraApi,
) {
    /**
     * Volatile so that a feed written on one thread is visible to readers on other threads. Only
     * loadHomeFeed sets it, and it replaces the whole feed object. It stays null until a load
     * finishes, and keeps the previous feed if a later load throws before the assignment.
     */
    @Volatile
    var cachedHomeFeed: HomeFeed? = null
        private set

    /**
     * Eight accent colours handed out round-robin by genre position: position 0 gets the first
     * colour, position 8 wraps back to the first, position 9 to the second, and so on.
     */
    private val browseGenreColors = listOf(
        0xFF1E3264,
        0xFFBA5D07,
        0xFF8D67AB,
        0xFFE8115B,
        0xFF148A08,
        0xFF0D73EC,
        0xFFDC148C,
        0xFF27856A,
    )

    /** Same as [loadHomeFeed]; the token itself reaches the server as the X-USER-TOKEN header. */
    suspend fun loadHomeFeed(@Suppress("UNUSED_PARAMETER") userToken: String): HomeFeed = loadHomeFeed()

    /**
     * Issues a single home-screen request. From the same root object it builds the featured items,
     * the sections and the genres, then stores the result in cachedHomeFeed before returning it.
     */
    suspend fun loadHomeFeed(): HomeFeed {
        val root = api.homeScreen(emptyMap()).jsonObjectOrNull().orEmpty()
        // The three keys are tried in order, and the first non-empty array wins. For example, if
        // featuredMusics is empty but featuredMusic has items, featuredFilms is never looked at.
        // Entries that are not objects, or that toContentSummary rejects, are dropped after the
        // array is chosen, so a chosen array can still yield an empty list.
        val featured = listOf("featuredMusics", "featuredMusic", "featuredFilms")
            .asSequence()
            .map { root.optArray(it) }
            .firstOrNull { it.isNotEmpty() }
            .orEmpty()
            .mapNotNull { it.jsonObjectOrNull()?.toContentSummary() }
        // The index passed to toSection is the element's position in the raw array, counting
        // entries that end up skipped.
        val allSections = root
            .optArray("homeSections")
            .mapIndexedNotNull { index, element -> element.jsonObjectOrNull()?.toSection(index) }
        // A non-empty "featured"/special section fills in missing featured items and is then dropped from the list.
        val specialSection = allSections.firstOrNull { section ->
            section.items.isNotEmpty() && (
                section.key.lowercase().contains("featured") ||
                    section.title.lowercase().contains("ویژه") ||
                    section.filters["special"] == "true"
                )
        }
        // The special section's items are used only when no top-level featured array produced any
        // summaries.
        val featuredMusics = featured.ifEmpty { specialSection?.items.orEmpty() }
        // A found special section always has items, so featuredMusics is then non-empty and this
        // branch runs whenever a special section exists. The section is therefore removed even
        // when the top-level featured array supplied the featured items. Filtering is by key, so
        // every section sharing that key is removed too.
        val sections = if (featuredMusics.isNotEmpty() && specialSection != null) {
            allSections.filter { it.key != specialSection.key }
        } else {
            allSections
        }
        // Genres come from exactly one source, chosen by priority. Each source is reduced to its
        // object entries first, so an array holding only non-objects counts as empty and falls
        // through to the next source.
        val genres = buildList {
            val rootGenres = root.optArray("genres").mapNotNull { it.jsonObjectOrNull() }
            val filterGenres = root.optObject("filter_options")
                ?.optArray("genre")
                ?.mapNotNull { it.jsonObjectOrNull() }
                .orEmpty()
            val searchGenres = root.optObject("search")
                ?.optObject("filter_options")
                ?.optArray("genre")
                ?.mapNotNull { it.jsonObjectOrNull() }
                .orEmpty()
            // Priority order: a top-level genres array, then filter_options.genre, then
            // search.filter_options.genre. Only when all three are empty are genre-like home
            // sections used.
            val candidates = when {
                rootGenres.isNotEmpty() -> rootGenres
                filterGenres.isNotEmpty() -> filterGenres
                searchGenres.isNotEmpty() -> searchGenres
                else -> {
                    // As a last resort, home sections whose descriptive fields carry a genre
                    // marker are kept, and their data arrays are flattened into one candidate list
                    // in section order.
                    root.optArray("homeSections")
                        .mapNotNull { it.jsonObjectOrNull() }
                        .filter { it.assetContainsGenreMarker() }
                        .flatMap { section -> section.optArray("data").mapNotNull { it.jsonObjectOrNull() } }
                }
            }

            // The index is the candidate's position, not its position in the output. Skipped blank
            // names still consume an index. For candidates [blank, "Pop"], Pop gets colour index
            // 1, and id 1 if it has neither id nor term_id.
            candidates.forEachIndexed { index, genre ->
                val rawName = genre.string("name", "title").trim()
                // Candidates whose trimmed name and title are blank are skipped, so they never
                // appear as empty genre tiles.
                if (rawName.isBlank()) return@forEachIndexed
                add(
                    BrowseGenre(
                        id = genre.long("id", "term_id") ?: index.toLong(),
                        title = rawName,
                        slug = genre.string("slug"),
                        imageUrl = genre.string("image"),
                        accentColor = browseGenreColors[index % browseGenreColors.size],
                    ),
                )
            }
        }
        val feed = HomeFeed(
            featuredMusics = featuredMusics,
            homeSections = sections,
            genres = genres,
        )
        // Written only after the feed is fully built, so readers never observe a partly assembled
        // feed.
        cachedHomeFeed = feed
        return feed
    }

    /**
     * The query is used only by the fallback path; the explore request itself is sent with no
     * parameters. Any failure inside runCatching, whether from the request or from parsing,
     * switches to the legacy feed.
     */
    suspend fun loadExploreFeed(query: String): HomeFeed {
        return runCatching {
            val root = api.exploreScreen(emptyMap()).jsonObjectOrNull().orEmpty()
            val sections = root
                .optArray("exploreSections")
                .mapIndexedNotNull { index, element -> element.jsonObjectOrNull()?.toSection(index) }

            // Explore feeds carry no featured items and no genres of their own; genres are left to
            // the HomeFeed defaults.
            HomeFeed(
                featuredMusics = emptyList(),
                homeSections = sections,
            )
        }.getOrElse {
            // This call sits outside runCatching, so a failure in the fallback propagates to the
            // caller.
            loadLegacyExploreFeed(query)
        }
    }

    // Fallback feed assembled from separate endpoints when the explore endpoint fails.
    private suspend fun loadLegacyExploreFeed(query: String): HomeFeed = coroutineScope {
        // A blank query sends no search filter, so the archive section falls back to the
        // endpoint's default listing.
        val filters = if (query.isBlank()) emptyMap() else mapOf("search" to query)
        // The three requests run concurrently inside coroutineScope. If one of them throws, the
        // scope cancels the others and the exception leaves loadExploreFeed.
        val archive = async { archiveSection(key = "explore", title = query, filters = filters) }
        val artists = async { artistsSection() }
        val playlists = async { playlistsSection() }
        // Sections keep the fixed order archive, artists, playlists, and any section that came
        // back with no items is removed.
        HomeFeed(
            featuredMusics = emptyList(),
            homeSections = listOf(archive.await(), artists.await(), playlists.await())
                .filter { it.items.isNotEmpty() },
        )
    }

    /**
     * Builds one content section from the archive endpoint, with the given key, title and filters
     * copied into it.
     */
    internal suspend fun archiveSection(key: String, title: String, filters: Map<String, String>): ContentSection {
        // "limit" is put before the caller's filters, so a filter map that contains "limit"
        // overrides the default of 12.
        val query = buildMap {
            put("limit", "12")
            putAll(filters)
        }
        // Items are extracted straight from the raw response, and any that toContentSummary
        // rejects are dropped.
        val items = api.archive(query).extractArchiveItems().mapNotNull { it.toContentSummary() }
        return ContentSection(
            key = key,
            title = title,
            sectionType = "content",
            items = items,
            filters = filters,
        )
    }

    /**
     * Fetches the first 24 artists and turns them into artist-typed summaries for a "top artists"
     * section.
     */
    internal suspend fun artistsSection(): ContentSection {
        val query = buildMap {
            put("page", "1")
            put("per_page", "24")
        }
        val root = api.artistsArchive(query).jsonObjectOrNull().orEmpty()
        // Reads the "data" array and falls back to "items" when "data" is empty. When both are
        // empty, an empty array is used.
        val dataArray = sequenceOf(root.optArray("data"), root.optArray("items"))
            .firstOrNull { it.isNotEmpty() } ?: JsonArray(emptyList())
        val title = tx("data.4922bb", "خواننده‌های محبوب")
        val items = dataArray.mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            // An artist needs both an id (id or term_id) and a non-blank name (name or title);
            // otherwise it is skipped.
            val id = item.long("id", "term_id") ?: return@mapNotNull null
            val name = item.string("name", "title")
            if (name.isBlank()) return@mapNotNull null
            // The subtitle stays empty when the follower count is missing, zero or negative. For
            // example, 1500 followers gives the localized "{count}" template filled with 1500.
            val followersText = buildString {
                val followers = item.int("followers")
                if (followers != null && followers > 0) {
                    append(tx("data.61dc79", "{count} دنبال‌کننده", "count" to followers))
                }
            }
            ContentSummary(
                id = id,
                title = name,
                subtitle = followersText,
                imageUrl = item.string("image", "avatar"),
                type = "artist",
                artistSlug = item.string("slug"),
            )
        }
        // This is the one section built here with sectionType "artists"; the archive and playlist
        // sections use "content".
        return ContentSection(
            key = "top_artists",
            title = title,
            sectionType = "artists",
            items = items,
        )
    }

    /**
     * Fetches the first 12 public playlists with their items and converts each one with
     * toPlaylistSummary.
     */
    internal suspend fun playlistsSection(): ContentSection {
        val query = buildMap {
            put("include_items", "true")
            put("page", "1")
            put("per_page", "12")
        }
        val root = api.publicPlaylists(query).jsonObjectOrNull().orEmpty()
        // Three response shapes are accepted, tried in this order: top-level playlists,
        // data.playlists, and a data array. The first non-empty one is used.
        val dataArray = sequenceOf(
            root.optArray("playlists"),
            root.optObject("data")?.optArray("playlists") ?: JsonArray(emptyList()),
            root.optArray("data"),
        ).firstOrNull { it.isNotEmpty() } ?: JsonArray(emptyList())
        val title = tx("data.90fb16", "پلی‌لیست‌های کاربران")
        val items = dataArray.mapNotNull { it.jsonObjectOrNull()?.toPlaylistSummary() }
        return ContentSection(
            key = "public_playlists",
            title = title,
            sectionType = "content",
            items = items,
        )
    }

    /**
     * Makes two sequential requests: the collection itself, then an archive query for other works
     * by the same artist. The second depends on the artist found in the first.
     */
    suspend fun loadCollection(
        collectionId: Long,
        userId: Long?,
        @Suppress("UNUSED_PARAMETER") userToken: String = "",
    ): CollectionDetail {
        // user_id is sent only when a user is known. Otherwise the query is empty.
        val query = buildMap {
            userId?.let { put("user_id", it.toString()) }
        }
        val root = api.collection(collectionId, query).jsonObjectOrNull().orEmpty()
        // The artist summary gets id 0 when the artist object has neither id nor term_id, and a
        // localized "artist" label when its name is blank.
        val artistSection = root.primaryArtist()?.let { artist ->
            ContentSummary(
                id = artist.long("id", "term_id") ?: 0L,
                title = artist.string("name", "title").ifBlank { tx("data.fa7d27", "هنرمند") },
                imageUrl = artist.artistImage(),
                type = "artist",
                artistSlug = artist.string("slug"),
            )
        }
        val tracks = root.toTracks()

        // The term id is passed only when it is positive, so a 0 fallback id is not used as a
        // filter. With neither an id nor a slug, no related request is made and the list is empty.
        // The current collection is excluded from the results.
        val relatedArtistItems = loadRelatedFromArtist(
            excludeId = collectionId,
            artistTermId = artistSection?.id?.takeIf { it > 0L },
            artistSlug = artistSection?.artistSlug.orEmpty(),
        )

        // The id from the response is preferred, with the requested id as fallback. A blank title
        // becomes a localized "untitled" label.
        return CollectionDetail(
            id = root.long("id") ?: collectionId,
            title = root.string("title", "post_title", "name").ifBlank { tx("data.649979", "بدون عنوان") },
            artistNames = root.artistNames(),
            description = root.string("excerpt", "description", "content", "bio"),
            artworkUrl = root.primaryImage(),
            type = root.detectType(),
            requiresVip = root.requiresVipFlag(false),
            categoryIds = root.categoryIds(),
            tagIds = root.tagIds(),
            artistIds = root.artistIds(),
            artistCredits = root.artistCredits(),
            genreIds = root.genreIds(),
            artist = artistSection,
            tracks = tracks,
            related = relatedArtistItems,
            ownerName = root.optObject("owner")?.string("name").orEmpty(),
            ownerAvatarUrl = root.optObject("owner")?.string("avatar").orEmpty(),
            playlistCollage = root.playlistCollage(),
            playlistCoverImage = root.playlistCoverImage(),
            isOfficial = root.bool("is_official"),
        )
    }

    /**
     * Reads the notification list and the separate list of read ids from a single request.
     */
    suspend fun loadNotifications(): NotificationsFeed {
        val root = api.notifications(emptyMap()).jsonObjectOrNull().orEmpty()
        val notifications = root.optArray("notifs").mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            // Gives a three-state read flag. After trimming and lowercasing, "1/true/yes/on" map
            // to true and "0/false/no/off" map to false. Anything else, or a missing field, gives
            // null. For example, " Yes " becomes true and "2" becomes null.
            val isRead = item.opt("is_read")?.primitiveContent()?.trim()?.lowercase()?.let { raw ->
                when (raw) {
                    "1", "true", "yes", "on" -> true
                    "0", "false", "no", "off" -> false
                    else -> null
                }
            }
            AppNotification(
                id = item.string("id", "notif_id"),
                uuid = item.string("uuid"),
                title = item.string("title", "name").ifBlank { tx("data.05b529", "اعلان") },
                text = item.string("text", "message", "content", "description"),
                createdAt = item.string("created_at_iso", "created_at", "date", "time"),
                isRead = isRead,
            )
        }
        // Read ids are trimmed, blank entries are removed, and collecting them into a set merges
        // duplicates.
        val readIds = root.optArray("read_by_user").mapNotNull { element ->
            element.primitiveContent()?.trim()
        }.filter { it.isNotEmpty() }.toSet()
        // The notifications are copied into an ArrayList because that is the type
        // NotificationsFeed is given here.
        return NotificationsFeed(
            ArrayList(notifications),
            readIds,
        )
    }

    /**
     * Reuses the collection endpoint to produce a single summary. Returns null when the response
     * is not a JSON object or when toContentSummary rejects it.
     */
    suspend fun loadContentSummary(contentId: Long, userId: Long?): ContentSummary? {
        val query = buildMap {
            userId?.let { put("user_id", it.toString()) }
        }
        val root = api.collection(contentId, query).jsonObjectOrNull() ?: return null
        return root.toContentSummary()
    }

    suspend fun loadRecommendations(
        seedPostId: Long?,
        artistIds: List<String>,
        genreIds: List<String>,
        tagIds: List<String>,
        categoryIds: List<String>,
        excludeIds: Set<Long>,
        limit: Int,
    ): List<ContentSummary> {
        // Only the criteria that are present are sent. List ids are de-duplicated and joined with
        // commas, so ["3","5","3"] becomes "3,5". excludeIds is already a set and is joined as is.
        val query = buildMap {
            // A null, zero or negative seed id is left out entirely.
            seedPostId?.takeIf { it > 0L }?.let { put("seed_post_id", it.toString()) }
            if (artistIds.isNotEmpty()) put("artist_ids", artistIds.distinct().joinToString(","))
            if (genreIds.isNotEmpty()) put("genre_ids", genreIds.distinct().joinToString(","))
            if (tagIds.isNotEmpty()) put("tag_ids", tagIds.distinct().joinToString(","))
            if (categoryIds.isNotEmpty()) put("category_ids", categoryIds.distinct().joinToString(","))
            if (excludeIds.isNotEmpty()) put("exclude_ids", excludeIds.joinToString(","))
            // The limit is clamped to 1..30, so 0 is sent as 1 and 50 as 30.
            put("limit", limit.coerceIn(1, 30).toString())
        }
        val root = api.recommendations(query).jsonObjectOrNull().orEmpty()
        // These summary types are never returned as recommendations, whatever URLs they carry.
        val nonPlayableTypes = setOf("artist", "genre", "album", "playlist", "video")
        // Collections, non-playable types and items without any playable URL are dropped. The URL
        // check tries the Auto quality URL, then streamUrl, then downloadUrl. Duplicates by id
        // keep the first occurrence, and the same 1..30 clamp caps the final count even if the
        // server returns more.
        return root.optArray("items")
            .mapNotNull { it.jsonObjectOrNull()?.toContentSummary() }
            .filterNot { item ->
                item.isCollection ||
                    item.type.lowercase() in nonPlayableTypes ||
                    item.playbackUrls.resolve(PlaybackQualityOption.Auto).ifBlank { item.streamUrl.ifBlank { item.downloadUrl } }.isBlank()
            }
            .distinctBy { it.id }
            .take(limit.coerceIn(1, 30))
    }

    /**
     * Lists up to 20 archive works by one artist, minus the item being viewed.
     */
    suspend fun loadRelatedFromArtist(excludeId: Long, artistTermId: Long?, artistSlug: String): List<ContentSummary> {
        // Without a term id and without a slug, no request is made.
        if (artistTermId == null && artistSlug.isBlank()) return emptyList()
        val query = buildMap {
            put("page", "1")
            put("per_page", "20")
            // The same term id is sent under both artist_term_id and artist_id.
            artistTermId?.let {
                put("artist_term_id", it.toString())
                put("artist_id", it.toString())
            }
            if (artistSlug.isNotBlank()) put("artist", artistSlug)
        }
        return api.archive(query)
            .extractArchiveItems()
            .mapNotNull { it.toContentSummary() }
            .filter { it.id != excludeId }
    }

    /**
     * The username only decides whether a request is made; it is not sent. The endpoint identifies
     * the user by other means.
     */
    suspend fun loadMyPlaylistsPage(username: String, page: Int, perPage: Int): MyPlaylistsPage {
        if (username.isBlank()) {
            return MyPlaylistsPage(playlists = emptyList(), currentPage = 1, hasMore = false)
        }

        // Page numbers below 1 become 1. perPage is sent unchanged.
        val safePage = page.coerceAtLeast(1)
        val root = api.myPlaylists(
            mapOf(
                "include_items" to "true",
                "page" to safePage.toString(),
                "per_page" to perPage.toString(),
            ),
        ).jsonObjectOrNull().orEmpty()
        // Playlists without an id, or with a blank name, are skipped. The blank-name check returns
        // from the mapping lambda while the constructor arguments are being evaluated.
        val playlists = root.playlistsPayload().mapNotNull { item ->
            val itemId = item.long("id") ?: return@mapNotNull null
            val owner = item.optObject("owner").orEmpty()
            val tracks = item.toTracks()
            // The first track's artwork is only the last fallback for cardImage: an explicit
            // playlist cover comes first, then primaryImage, then this.
            val cover = tracks.firstOrNull()?.artworkUrl.orEmpty()
            val explicitCardImage = item.playlistCoverImage()
            val isPublic = item.bool("is_public")
            // userId comes from user_id, then owner.id, then 0. itemsCount is the larger of the
            // parsed track count and items_count, so 3 tracks with items_count 10 gives 10.
            MyPlaylist(
                id = itemId,
                userId = item.long("user_id") ?: owner.long("id") ?: 0L,
                name = item.string("name").ifBlank { return@mapNotNull null },
                description = item.string("description"),
                isPublic = isPublic,
                isOfficial = item.bool("is_official"),
                itemsCount = maxOf(tracks.size, item.int("items_count") ?: 0),
                ownerName = owner.string("name"),
                ownerAvatar = owner.string("avatar"),
                thumbnails = item.playlistCollage(),
                cardImage = explicitCardImage.ifBlank { item.primaryImage().ifBlank { cover } },
                coverImage = explicitCardImage,
                approval = item.toPlaylistApproval(isPublic),
                tracks = tracks,
            )
        }
        // Despite its name, this holds the pagination object, which may be absent; every read
        // below is then null-safe.
        val total = root.optObject("pagination")
        val currentPage = total?.int("current_page", "page") ?: safePage
        val totalPages = total?.int("total_pages") ?: 0
        // True when the server says so, when total_pages exceeds the current page, or, with no
        // usable total, when a full page came back. With perPage 20, no total and 20 valid
        // playlists, it is true. Entries dropped above reduce the count.
        val hasMore = total?.bool("has_next", "has_more") == true ||
            (totalPages > currentPage) ||
            (totalPages <= 0 && playlists.size >= perPage)

        return MyPlaylistsPage(
            playlists = playlists,
            currentPage = currentPage,
            hasMore = hasMore,
        )
    }

    /**
     * A blank token returns an empty page without a request. The token itself is not sent by this
     * method.
     */
    suspend fun loadFollowedPlaylistsPage(
        userToken: String,
        page: Int,
        limit: Int,
    ): FollowedPlaylistsPage {
        if (userToken.isBlank()) {
            return FollowedPlaylistsPage(playlists = emptyList(), currentPage = 1, hasMore = false)
        }
        val safePage = page.coerceAtLeast(1)
        val root = api.followedPlaylists(
            mapOf(
                "include_items" to "true",
                "page" to safePage.toString(),
                "per_page" to limit.toString(),
            ),
        ).jsonObjectOrNull().orEmpty()

        // An error is either status "error" or a success field that is present and false. A
        // response with no success field at all is accepted.
        if (root.string("status") == "error" || (root.containsKey("success") && !root.bool("success"))) {
            throw IllegalStateException(
                root.string("message", "msg").ifBlank {
                    tx("data.638f95", "دریافت پلی‌لیست‌های دنبال‌شده ناموفق بود.")
                },
            )
        }

        val playlists = root.playlistsPayload().mapNotNull { item -> item.toPlaylistSummary() }
        val pagination = root.optObject("pagination").orEmpty()
        val currentPage = pagination.int("current_page", "page") ?: safePage
        val totalPages = pagination.int("total_pages") ?: 0
        // Follows the same rule as the own-playlists loader. Here a missing pagination object is
        // replaced by an empty one rather than left null.
        val hasMore = pagination.bool("has_next", "has_more") ||
            totalPages > currentPage ||
            (totalPages <= 0 && playlists.size >= limit)

        return FollowedPlaylistsPage(
            playlists = playlists,
            currentPage = currentPage,
            hasMore = hasMore,
        )
    }

    /**
     * The response is read as a top-level array. Note the key order here: term_id before id, and
     * count before followers. Entries without either id are skipped.
     */
    suspend fun loadFollowedArtists(username: String): List<FollowedArtist> {
        if (username.isBlank()) return emptyList()
        return api.followedArtists(emptyMap()).jsonArrayOrEmpty().mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            FollowedArtist(
                id = item.long("term_id", "id") ?: return@mapNotNull null,
                name = item.string("name").ifBlank { tx("data.fa7d27", "هنرمند") },
                slug = item.string("slug"),
                imageUrl = item.string("image", "avatar"),
                followers = item.int("count", "followers") ?: 0,
            )
        }
    }

    /**
     * A blank username returns an empty list without a request. Otherwise the liked posts are
     * extracted the same way as archive items.
     */
    suspend fun loadLikedPosts(username: String): List<ContentSummary> {
        if (username.isBlank()) return emptyList()
        return api.likedPosts(emptyMap()).extractArchiveItems().mapNotNull { it.toContentSummary() }
    }

    /**
     * The caller's filters go in first, so the explicit page and per_page always override any
     * filter entries with the same keys.
     */
    suspend fun loadArchivePage(filters: Map<String, String>, page: Int, perPage: Int): ArchivePage {
        val query = buildMap {
            putAll(filters)
            put("page", page.toString())
            put("per_page", perPage.toString())
        }
        val root = api.archive(query).jsonObjectOrNull().orEmpty()
        val items = root.extractArchiveItems().mapNotNull { it.toContentSummary() }
        val pagination = root.optObject("pagination").orEmpty()
        val currentPage = pagination.int("current_page", "page") ?: page
        val totalPages = pagination.int("total_pages")
        // The checks are applied in order. An explicit flag wins. Otherwise a known total decides,
        // even when the page is full: page 3 of 3 gives false. Only without a total does a full
        // page (items.size >= perPage) imply more.
        val hasMore = when {
            pagination.bool("has_next") || pagination.bool("has_more") -> true
            totalPages != null -> currentPage < totalPages
            else -> items.size >= perPage
        }
        return ArchivePage(
            items = items,
            currentPage = currentPage,
            nextPage = currentPage.takeIf { hasMore }?.plus(1),
            hasNextPage = hasMore,
        )
    }

    /**
     * The search filter is sent only when it is non-blank. Pagination uses the same flag, total
     * and full-page rules as the archive loader.
     */
    suspend fun loadArtistsArchivePage(searchQuery: String, page: Int, pageSize: Int): ArtistArchivePage {
        val query = buildMap {
            if (searchQuery.isNotBlank()) put("search", searchQuery)
            put("page", page.toString())
            put("per_page", pageSize.toString())
        }
        val root = api.artistsArchive(query).jsonObjectOrNull().orEmpty()
        // Reads "data" and falls back to "items". Each entry needs an id or term_id, and a blank
        // name becomes a localized "artist" label.
        val dataArray = listOf(root.optArray("data"), root.optArray("items"))
            .firstOrNull { it.isNotEmpty() }
            .orEmpty()
        val items = dataArray.mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            FollowedArtist(
                id = item.long("id", "term_id") ?: return@mapNotNull null,
                name = item.string("name", "title").ifBlank { tx("data.fa7d27", "هنرمند") },
                slug = item.string("slug"),
                imageUrl = item.string("image", "avatar"),
                followers = item.int("count", "followers") ?: 0,
            )
        }
        val pagination = root.optObject("pagination").orEmpty()
        val currentPage = pagination.int("current_page", "page") ?: page
        val totalPages = pagination.int("total_pages")
        val hasMore = pagination.bool("has_next") ||
            pagination.bool("has_more") ||
            (totalPages != null && currentPage < totalPages) ||
            (totalPages == null && items.size >= pageSize)

        return ArtistArchivePage(
            items = items,
            currentPage = currentPage,
            nextPage = currentPage.takeIf { hasMore }?.plus(1),
            hasNextPage = hasMore,
        )
    }

    /**
     * The artist can be looked up by id, by slug or by both. Only the non-empty identifiers are
     * sent, together with the first 20 works.
     */
    suspend fun loadArtist(artistId: Long?, slug: String): ArtistProfile {
        val query = buildMap {
            artistId?.let { put("artist_id", it.toString()) }
            if (slug.isNotBlank()) put("slug", slug)
            put("page", "1")
            put("per_page", "20")
        }
        val root = api.artistPage(query).jsonObjectOrNull().orEmpty()
        val artist = root.optObject("artist").orEmpty()
        // The id in the response wins. It falls back to the requested id, so it is null only if
        // neither is known.
        val resolvedId = artist.long("id", "term_id") ?: artistId
        // The works sections receive the resolved id so that their filters point at the same
        // artist.
        val sections = collectArtistWorkSections(
            worksRoot = root.optObject("works").orEmpty(),
            artistTermId = resolvedId,
        )
        return ArtistProfile(
            id = resolvedId,
            name = artist.string("name").ifBlank { tx("data.fa7d27", "هنرمند") },
            slug = artist.string("slug").ifBlank { slug },
            imageUrl = artist.string("image"),
            bio = artist.string("bio"),
            followers = artist.int("followers") ?: 0,
            isFollowed = artist.bool("is_followed", "followed"),
            socialLinks = buildMap {
                artist.string("artist_insta").takeIf { it.isNotBlank() }?.let { put("instagram", it) }
                artist.string("artist_spotify").takeIf { it.isNotBlank() }?.let { put("spotify", it) }
                artist.string("artist_youtube").takeIf { it.isNotBlank() }?.let { put("youtube", it) }
            },
            sections = sections,
        )
    }

    /**
     * A non-positive id returns null without a request. The summary is built from the nested
     * "playlist" object, and null is returned when that object is absent.
     */
    suspend fun loadPlaylist(playlistId: Long): ContentSummary? {
        if (playlistId <= 0L) return null
        return api.playlist(playlistId)
            .jsonObjectOrNull()
            ?.optObject("playlist")
            ?.toPlaylistSummary()
    }

    suspend fun loadPublicPlaylistsPage(
        page: Int,
        perPage: Int,
        filter: String,
        search: String,
    ): PublicPlaylistsPage {
        val query = buildMap {
            put("include_items", "true")
            put("page", page.toString())
            put("per_page", perPage.toString())
            // A blank filter is sent as "all".
            put("filter", filter.ifBlank { "all" })
            if (search.isNotBlank()) put("search", search)
        }
        val root = api.publicPlaylists(query).jsonObjectOrNull().orEmpty()
        val items = root.playlistsPayload().mapNotNull { item -> item.toPlaylistSummary() }
        val pagination = root.optObject("pagination").orEmpty()
        val currentPage = pagination.int("current_page", "page") ?: page
        val totalPages = pagination.int("total_pages")
        val hasMore = pagination.bool("has_next") ||
            pagination.bool("has_more") ||
            (totalPages != null && currentPage < totalPages) ||
            (totalPages == null && items.size >= perPage)
        // The filter and search values echoed by the server are preferred. They fall back to the
        // requested values, with a blank filter again becoming "all".
        val filterMeta = root.optObject("filters").orEmpty()

        return PublicPlaylistsPage(
            items = items,
            currentPage = currentPage,
            nextPage = currentPage.takeIf { hasMore }?.plus(1),
            hasNextPage = hasMore,
            filter = filterMeta.string("filter").ifBlank { filter.ifBlank { "all" } },
            search = filterMeta.string("search").ifBlank { search },
            availableFilters = filterMeta.optArray("available").toPlaylistFilterOptions(),
        )
    }

    @Throws(IOException::class)
    suspend fun loadSubscriptionCatalog(): SubscriptionCatalog {
        val root = api.vipData().jsonObjectOrNull().orEmpty()
        // Plans and gateways are read from a "data" wrapper when there is one, and from the root
        // otherwise.
        val data = root.optObject("data") ?: root
        // A plan needs a string id or a numeric id; otherwise it is skipped. Prices are read from
        // string fields with digitsToLong. A real price that is not positive falls back to the
        // base price, so real 0 with price 120000 gives 120000. Plans are sorted by list order,
        // and a missing order counts as 0.
        val plans = data.optArray("plans").mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            val id = item.string("id").ifBlank { item.long("id")?.toString().orEmpty() }
            if (id.isBlank()) return@mapNotNull null
            val basePrice = item.string("price").digitsToLong()
            val discountedPrice = item.string("discounted_price", "final_price").digitsToLong()
            val realPrice = item.string("real_price", "plan_price").digitsToLong()
            SubscriptionPlan(
                id = id,
                name = item.string("name", "title").ifBlank { tx("data.02a979", "پلن اشتراک") },
                description = item.string("description", "desc"),
                basePrice = basePrice,
                discountedPrice = discountedPrice,
                realPrice = realPrice.takeIf { it > 0L } ?: basePrice,
                currencyLabel = item.string("currency").ifBlank { tx("data.9e29f6", "تومان") },
                listOrder = item.int("list_order", "order") ?: 0,
            )
        }.sortedBy { it.listOrder }

        // A gateway with a blank name shows its id instead.
        val gateways = data.optArray("gateways").mapNotNull { element ->
            val item = element.jsonObjectOrNull() ?: return@mapNotNull null
            val id = item.string("id").ifBlank { item.long("id")?.toString().orEmpty() }
            if (id.isBlank()) return@mapNotNull null
            PaymentGateway(
                id = id,
                name = item.string("name", "label").ifBlank { id },
                imageUrl = item.string("image", "logo"),
                iconUrl = item.string("icon"),
            )
        }

        return SubscriptionCatalog(
            plans = plans,
            gateways = gateways,
        )
    }

    @Throws(IOException::class)
    suspend fun loadSubscriptionTransactions(page: Int): SubscriptionTransactionPage {
        // Page numbers below 1 become 1.
        val safePage = page.coerceAtLeast(1)
        val response = api.subscriptionTransactions(
            mapOf("page" to safePage.toString()),
        )
        val root = response.jsonObjectOrNull().orEmpty()
        // The arrays data, payments and items are tried in that order. If none is found, the
        // response itself is treated as a top-level array.
        val items = root.optArray("data").takeIf { it.isNotEmpty() }
            ?: root.optArray("payments").takeIf { it.isNotEmpty() }
            ?: root.optArray("items").takeIf { it.isNotEmpty() }
            ?: response.jsonArrayOrEmpty()
        val pagination = root.optObject("pagination").orEmpty()
        val currentPage = pagination.int("current_page", "page") ?: safePage
        // Without total_pages, the total is taken to be the current page. More pages are then
        // reported only through an explicit flag: page 2 with no pagination gives totalPages 2 and
        // hasMore false.
        val totalPages = pagination.int("total_pages") ?: currentPage
        val hasMore = pagination.bool("has_next", "has_more") || totalPages > currentPage

        return SubscriptionTransactionPage(
            ArrayList(items.mapNotNull { element ->
                val item = element.jsonObjectOrNull() ?: return@mapNotNull null
                // The id is taken from "id", then "transaction", then a numeric id. Transactions
                // with no id are skipped.
                val id = item.string("id").ifBlank {
                    item.string("transaction").ifBlank { item.long("id")?.toString().orEmpty() }
                }
                if (id.isBlank()) return@mapNotNull null
                SubscriptionTransaction(
                    id = id,
                    days = item.int("days", "period_days") ?: 0,
                    price = item.string("price", "amount").digitsToLong(),
                    status = item.string("status", "payment_status"),
                    gatewayId = item.string("gateway_id", "gateway"),
                    transactionCode = item.string("transaction", "transaction_code", "ref_id"),
                    createdAt = item.string("created_at", "date", "created"),
                    percentage = item.string("percentage"),
                    discount = item.string("discount", "discount_amount"),
                )
            }),
            currentPage,
            totalPages,
            hasMore,
        )
    }

    /**
     * Creates a payment transaction for a plan and gateway and returns the payment URL. The
     * discount code is sent only when it is non-blank.
     */
    suspend fun createSubscriptionTransaction(
        planId: String,
        gatewayId: String,
        couponCode: String,
    ): TransactionCreationResult {
        val query = buildMap {
            put("plan_id", planId)
            put("gateway_id", gatewayId)
            if (couponCode.isNotBlank()) put("discount_code", couponCode)
        }
        val response = api.createTransaction(query).jsonObjectOrNull().orEmpty()
        // Success is read from "success" or "ok".
        val success = response.bool("success", "ok")
        val data = response.optObject("data") ?: response
        // The message is taken from the data object first, then from the root, then from a
        // localized text matching the outcome. The same message is used for the thrown error and
        // for the result.
        val message = data.string("msg", "message").ifBlank {
            response.string("msg", "message").ifBlank {
                if (success) tx("data.de1606", "تراکنش با موفقیت ثبت شد.") else tx("data.e110bb", "ثبت تراکنش ناموفق بود.")
            }
        }
        if (!success) {
            throw IllegalStateException(message)
        }
        // The payment URL may be an empty string if the server sends none; it is passed on as is.
        val paymentUrl = data.string("payment_url", "url", "paymentUrl")
        return TransactionCreationResult(paymentUrl = paymentUrl, message = message)
    }

    @Throws(IOException::class)
    suspend fun verifyCoupon(planId: String, couponCode: String): CouponVerification {
        val response = api.verifyCoupon(
            mapOf("plan_id" to planId, "discount_code" to couponCode),
        ).jsonObjectOrNull().orEmpty()
        val success = response.bool("success", "ok")
        val data = response.optObject("data") ?: response
        val message = data.string("msg", "message").ifBlank {
            response.string("msg", "message").ifBlank {
                if (success) {
                    tx("data.a20337", "کد تخفیف با موفقیت اعمال شد.")
                } else {
                    tx("data.a76239", "کد تخفیف نامعتبر یا منقضی است.")
                }
            }
        }
        if (!success) {
            throw IllegalStateException(message)
        }
        // The payable price is kept both as the raw text and as the number parsed from it.
        val nowPrice = data.string("now_price", "nowPrice", "payable_price")
        // amount and discountedText both read "discounted" first, so they normally describe the
        // same value, once parsed and once as text. The code falls back to the code that was sent.
        return CouponVerification(
            code = data.string("code").ifBlank { couponCode },
            amount = data.string("discounted", "discount_amount").digitsToLong(),
            discountedText = data.string("discounted", "discount_amount_text"),
            nowPriceText = nowPrice,
            nowPriceValue = nowPrice.digitsToLong(),
            message = message,
        )
    }

    /**
     * Returns null when the response is not an object, when its status is false, or when the
     * trimmed path is blank. Otherwise it returns the trimmed path.
     */
    suspend fun resolveSiteLink(url: String): String? {
        val response = api.resolveLink(
            mapOf("url" to url),
        ).jsonObjectOrNull() ?: return null
        if (!response.bool("status")) return null
        return response.string("path").trim().ifBlank { null }
    }

    /**
     * A blank query returns an empty SearchResult without a request. Otherwise up to 12 playlists
     * are requested along with the normal results.
     */
    suspend fun search(query: String): SearchResult {
        if (query.isBlank()) return SearchResult()
        val params = buildMap {
            put("s", query)
            put("playlists_limit", "12")
        }
        val response = api.search(params).jsonObjectOrNull().orEmpty()
        val grouped = response.optObject("grouped")
        val sections = mutableListOf<SearchGroup>()
        // Builds one group per type that has items. The label prefers name over slug, while the
        // key prefers slug over name, so the two can differ. A group with neither gets the
        // localized results label as both.
        grouped?.optArray("by_type")?.mapNotNull { it.jsonObjectOrNull() }?.forEach { entry ->
            val type = entry.optObject("type")
            val label = type?.string("name", "slug").orEmpty().ifBlank { tx("data.216deb", "نتایج") }
            val items = entry.optArray("items").mapNotNull { it.jsonObjectOrNull()?.toContentSummary() }
            if (items.isNotEmpty()) {
                sections += SearchGroup(
                    key = type?.string("slug", "name").orEmpty().ifBlank { label },
                    label = label,
                    items = items,
                )
            }
        }

        // The flat "items" list is used only when no grouped section produced anything. It becomes
        // a single "all" group.
        if (sections.isEmpty()) {
            val items = response.optArray("items").mapNotNull { it.jsonObjectOrNull()?.toContentSummary() }
            if (items.isNotEmpty()) {
                sections += SearchGroup(
                    key = "all",
                    label = tx("data.fe6418", "همه"),
                    items = items,
                )
            }
        }

        // Genres are genre-typed summaries with id 0 when none is given. Without a grouped object,
        // the list is empty.
        val genres = grouped?.optArray("genres")
            ?.mapNotNull { raw ->
                val item = raw.jsonObjectOrNull() ?: return@mapNotNull null
                ContentSummary(
                    id = item.long("id") ?: 0L,
                    title = item.string("name", "title").ifBlank { tx("data.79988e", "ژانر") },
                    type = "genre",
                    imageUrl = item.string("image"),
                )
            }
            .orEmpty()
        // Playlists are added as the last group and are also returned separately in the result.
        val playlists = response.optArray("playlists")
            .mapNotNull { raw -> raw.jsonObjectOrNull()?.toPlaylistSummary() }

        if (playlists.isNotEmpty()) {
            sections += SearchGroup(
                key = "playlists",
                label = tx("data.0d2b41", "پلی‌لیست‌ها"),
                items = playlists,
            )
        }

        return SearchResult(
            groups = sections,
            genres = genres,
            playlists = playlists,
        )
    }

    /**
     * Appends a post to a playlist. Invalid input returns false without a request. track_index -1
     * is always sent, and the username is only checked, never sent.
     */
    suspend fun addPlaylistItem(username: String, playlistId: Long, postId: Long, trackTitle: String): Boolean {
        if (username.isBlank() || playlistId <= 0L || postId <= 0L) return false
        val query = buildMap {
            put("playlist_id", playlistId.toString())
            put("post_id", postId.toString())
            put("track_index", "-1")
            if (trackTitle.isNotBlank()) put("track_title", trackTitle)
        }
        val result = api.addPlaylistItem(query).jsonObjectOrNull().orEmpty()
        return result.bool("success")
    }

    /**
     * Unlike addPlaylistItem, invalid ids or a blank username throw here instead of returning
     * false.
     */
    suspend fun removePlaylistItem(username: String, playlistId: Long, itemId: Long): PlaylistMutationResult {
        if (username.isBlank() || playlistId <= 0L || itemId <= 0L) {
            throw IllegalStateException(tx("data.cbca3c", "آیتم معتبر نیست."))
        }
        val result = api.removePlaylistItem(
            mapOf("playlist_id" to playlistId.toString(), "item_id" to itemId.toString()),
        ).jsonObjectOrNull().orEmpty()
        val success = result.bool("success", "ok")
        val message = result.string("message", "msg").ifBlank {
            if (success) {
                tx("data.2118f8", "از پلی‌لیست حذف شد.")
            } else {
                tx("data.0811e1", "خطا در حذف آیتم.")
            }
        }
        if (!success) {
            throw IllegalStateException(message)
        }
        return PlaylistMutationResult(message = message, playlistId = playlistId)
    }

    /**
     * Visibility is sent as "1" or "0". The new playlist id falls back to 0 when the response
     * omits it.
     */
    suspend fun createPlaylist(
        title: String,
        description: String,
        isPublic: Boolean,
    ): PlaylistMutationResult {
        val response = api.createPlaylist(
            mapOf(
                "name" to title,
                "description" to description,
                "is_public" to if (isPublic) "1" else "0",
            ),
        ).jsonObjectOrNull().orEmpty()
        val success = response.bool("success", "ok")
        val message = response.string("message", "msg").ifBlank {
            if (success) {
                tx("data.6849ed", "پلی‌لیست ساخته شد.")
            } else {
                tx("data.acb8ab", "خطا در ذخیره پلی‌لیست.")
            }
        }
        if (!success) {
            throw IllegalStateException(message)
        }

        return PlaylistMutationResult(
            message = message,
            playlistId = response.long("playlist_id") ?: 0L,
            approval = response.toPlaylistApproval(publicRequested = isPublic),
        )
    }

    /**
     * Sends the full set of editable fields each time, and throws with the server or fallback
     * message on failure.
     */
    suspend fun updatePlaylist(
        playlistId: Long,
        title: String,
        description: String,
        isPublic: Boolean,
    ): PlaylistMutationResult {
        val response = api.updatePlaylist(
            mapOf(
                "playlist_id" to playlistId.toString(),
                "name" to title,
                "description" to description,
                "is_public" to if (isPublic) "1" else "0",
            ),
        ).jsonObjectOrNull().orEmpty()
        val success = response.bool("success", "ok")
        val message = response.string("message", "msg").ifBlank {
            if (success) tx("data.b4bca4", "پلی‌لیست ویرایش شد.") else tx("data.acb8ab", "خطا در ذخیره پلی‌لیست.")
        }
        if (!success) {
            throw IllegalStateException(message)
        }
        return PlaylistMutationResult(
            message = message,
            playlistId = playlistId,
            approval = response.toPlaylistApproval(publicRequested = isPublic),
        )
    }

    /**
     * The id is sent as given, with no local check. Failure is detected only from the response.
     */
    suspend fun deletePlaylist(playlistId: Long): PlaylistMutationResult {
        val response = api.deletePlaylist(
            mapOf("playlist_id" to playlistId.toString()),
        ).jsonObjectOrNull().orEmpty()
        val success = response.bool("success", "ok")
        val message = response.string("message", "msg").ifBlank {
            if (success) {
                tx("data.59cc33", "پلی‌لیست حذف شد.")
            } else {
                tx("data.4cc909", "خطا در حذف پلی‌لیست.")
            }
        }
        if (!success) {
            throw IllegalStateException(message)
        }
        return PlaylistMutationResult(
            message = message,
            playlistId = playlistId,
        )
    }

    /**
     * A blank token or a non-positive id throws before any request. Success is read from "success"
     * alone. When the server omits is_followed, the requested state is reported.
     */
    suspend fun setPlaylistFollow(userToken: String, playlistId: Long, follow: Boolean): PlaylistFollowResult {
        if (userToken.isBlank() || playlistId <= 0L) {
            throw IllegalStateException(tx("data.dff889", "پلی‌لیست معتبر نیست."))
        }
        val response = api.followPlaylist(
            mapOf(
                "playlist_id" to playlistId.toString(),
                "follow" to if (follow) "1" else "0",
            ),
        ).jsonObjectOrNull().orEmpty()
        val message = response.string("message", "msg")
        if (!response.bool("success")) {
            throw IllegalStateException(
                message.ifBlank {
                    if (follow) {
                        tx("data.4cf948", "دنبال کردن پلی‌لیست ناموفق بود.")
                    } else {
                        tx("data.a0076c", "لغو دنبال کردن ناموفق بود.")
                    }
                },
            )
        }
        return PlaylistFollowResult(
            playlistId = playlistId,
            isFollowed = response.boolOrNull("is_followed") ?: follow,
            followersCount = response.int("followers_count") ?: 0,
            message = message,
        )
    }

    /**
     * The explicit action string decides first, ignoring case. Without one, the artist's follow
     * flag is used, and a missing artist object counts as not followed. Invalid input returns
     * false without a request.
     */
    suspend fun toggleArtistFollow(username: String, artistId: Long): Boolean {
        if (username.isBlank() || artistId <= 0L) return false
        val response = api.toggleArtistFollow(
            mapOf("artist_id" to artistId.toString()),
        ).jsonObjectOrNull().orEmpty()
        val action = response.string("action")
        val artist = response.optObject("artist")
        val isFollowed = artist?.bool("is_followed", "followed") == true
        return when {
            action.equals("unfollow", ignoreCase = true) -> false
            action.equals("follow", ignoreCase = true) -> true
            else -> isFollowed
        }
    }

    /**
     * Returns the server's liked flag. Invalid input, or a response without the flag, yields the
     * value of bool("liked") or false.
     */
    suspend fun togglePostLike(username: String, postId: Long): Boolean {
        if (username.isBlank() || postId <= 0L) return false
        val response = api.togglePostLike(
            mapOf("post_id" to postId.toString()),
        ).jsonObjectOrNull().orEmpty()
        return response.bool("liked")
    }

    /**
     * The id is sent as "uuid". The id "read_all" sets markedAll in both the early failure result
     * and the normal result. Blank input fails without a request.
     */
    suspend fun setNotificationStatus(username: String, notificationId: String): NotificationUpdateResult {
        if (username.isBlank() || notificationId.isBlank()) {
            return NotificationUpdateResult(
                success = false,
                message = tx("data.6fe39f", "اطلاعات اعلان کامل نیست."),
                markedAll = notificationId == "read_all",
                notificationId = notificationId,
            )
        }

        val response = api.setNotificationStatus(
            mapOf("uuid" to notificationId),
        ).jsonObjectOrNull().orEmpty()
        // Success may be reported at the root or inside a "data" object, and either one is enough.
        val success = response.bool("success") ||
            response.optObject("data")?.bool("success") == true
        val message = response.string("message", "msg")
            .ifBlank { response.optObject("data")?.string("message", "msg").orEmpty() }
            .ifBlank {
                if (success) {
                    tx("data.c06e1b", "اعلان با موفقیت بروزرسانی شد.")
                } else {
                    tx("data.f9e28b", "خطا در بروزرسانی اعلان.")
                }
            }

        return NotificationUpdateResult(
            success = success,
            message = message,
            markedAll = notificationId == "read_all",
            notificationId = notificationId,
        )
    }

    /**
     * Joins five descriptive fields into one lowercase string and looks for an English or Persian
     * marker substring. For example, a slug of "top-genres" matches because it contains "genre".
     */
    private fun JsonObject.assetContainsGenreMarker(): Boolean {
        val marker = listOf(
            string("section_type"),
            string("type"),
            string("slug"),
            string("cat_name"),
            string("title"),
        ).joinToString(" ").lowercase()
        return marker.contains("genre") || marker.contains("سبک")
    }

    /**
     * Builds the artist page sections from the works object. Grouped works come first, and a
     * single all-works section is the fallback.
     */
    private fun collectArtistWorkSections(
        worksRoot: JsonObject,
        artistTermId: Long?,
    ): List<ContentSection> {
        // When by_type is present but every group is empty or malformed, this list is empty. It is
        // still returned, and the flat items list is then ignored.
        val byType = worksRoot.optArray("by_type").mapIndexedNotNull { index, element ->
            val group = element.jsonObjectOrNull() ?: return@mapIndexedNotNull null
            val type = group.optObject("type").orEmpty()
            val items = group.optArray("items").mapNotNull { item ->
                item.jsonObjectOrNull()?.toContentSummary()
            }
            if (items.isEmpty()) return@mapIndexedNotNull null
            // A group without a slug gets a key based on its raw index: the third entry becomes
            // "works-2", counting skipped entries.
            val slug = type.string("slug").ifBlank { "works-$index" }
            val title = type.string("name", "slug").ifBlank { tx("data.25912e", "آثار") }
            ContentSection(
                key = slug,
                title = title,
                items = items,
                filters = buildMap {
                    // Each section's filters carry the artist id under both keys so that later
                    // archive queries stay scoped to this artist.
                    artistTermId?.let {
                        put("artist_term_id", it.toString())
                        put("artist_id", it.toString())
                    }
                    // post_type_id is added only when the type has a positive id.
                    type.long("id")?.takeIf { it > 0L }?.let {
                        put("post_type_id", it.toString())
                    }
                },
            )
        }.sortedWith(homeSectionsComparator())

        // Grouped works take precedence whenever the "by_type" array is present.
        if (worksRoot.optArray("by_type").isNotEmpty()) return byType

        val worksObjects = worksRoot.optArray("items").mapNotNull { it.jsonObjectOrNull() }
        // No work objects means no sections at all.
        if (worksObjects.isEmpty()) return emptyList()
        // If every object is rejected by toContentSummary, the all-works section is still
        // returned, with no items.
        val worksItems = worksObjects.mapNotNull { it.toContentSummary() }

        return listOf(
            ContentSection(
                key = "all-works",
                title = tx("data.25912e", "آثار"),
                items = worksItems,
                filters = buildMap {
                    artistTermId?.let {
                        put("artist_term_id", it.toString())
                        put("artist_id", it.toString())
                    }
                },
            ),
        )
    }
}
