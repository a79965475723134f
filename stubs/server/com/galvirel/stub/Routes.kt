/*
 * STAND-IN: the stub backend's endpoints (see StubServer), one branch per path of the app's
 * MusicSaraApi and the other callers (the media and attest paths are in Media). The field names, nesting,
 * paging and error shapes follow what the app's repositories read. Failures that the app shows
 * the server's text for answer 200 with success false (or a non-2xx "code" in the body, for the
 * sign-in calls); a call that needs a signed-in user answers 401 without one; unknown ids 404.
 */
package com.galvirel.stub

import com.galvirel.stub.StubServer.Halt
import com.galvirel.stub.StubServer.Reply
import com.galvirel.stub.StubServer.Request
import java.net.URI
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/** Any Kotlin value (maps, lists, strings, numbers, booleans, JSON) as JSON; null map values are left out. */
fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map(::j))
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = j(linkedMapOf(*pairs)) as JsonObject

object Routes {
    const val MEDIA = "https://media.example/music/wp-json/mobile/v1/media/resolve"
    const val SITE = "https://app.example/music"
    private val COLORS = listOf("7c4dff", "00897b", "ffb300", "d81b60", "1e88e5", "43a047", "f4511e", "8e24aa", "3949ab", "6d4c41")
    private val TEHRAN = ZoneId.of("Asia/Tehran")
    private val USERNAME = Regex("[A-Za-z0-9_.]{3,30}")
    private const val NEED_LOGIN = "برای این کار ابتدا وارد حساب کاربری شوید."

    fun route(s: StubServer, r: Request): Reply {
        val p = r.path.trim('/')
        val id = p.substringAfterLast('/').toLongOrNull()
        val key = if (id != null && p.contains('/')) p.substringBeforeLast('/') + "/{id}" else p
        return when ("${r.method} $key") {
            "GET config" -> ok(obj("data" to configData(s, viewer(s, r))))
            "GET home_screen" -> ok(layout(s, r, "sections", "homeSections"))
            "GET explore_screen" -> ok(layout(s, r, "explore_sections", "exploreSections"))
            "GET archive" -> paged(filterPosts(s, r.query), r.query, 10, "data") { postJson(s, it, viewer(s, r)) }
            "GET artists/archive" -> paged(s.data.artists.filter { it.name.contains(r.query["search"].orEmpty(), true) }, r.query, 24, "data") { artistJson(s, it, viewer(s, r)) }
            "GET artists/page" -> artistPage(s, r)
            "GET content/{id}" -> content(s, r, id!!)
            "GET recommendations" -> recommendations(s, r)
            "GET search" -> search(s, r)
            "GET links/resolve" -> resolveLink(s, r)
            "GET playlists/public/{id}" -> publicPlaylist(s, r, id!!)
            "GET playlists/public" -> publicPlaylists(s, r)
            "GET blog/posts" -> blogPosts(s, r)
            "GET blog/posts/{id}" -> blogPost(s, r, id!!)
            "GET blog/categories" -> ok(obj("items" to s.data.blogCategories.map { blogTerm(s, it) }))
            "GET vip_data" -> ok(obj("data" to obj("plans" to s.plans.map(::planJson), "gateways" to s.gateways.map {
                obj("id" to it.s("id"), "name" to it.s("name"), "image" to img(s, colorOf(it.s("id").length.toLong())), "icon" to "")
            })))
            "GET avatar/options" -> avatarOptions(s, r)
            "POST auth" -> otp(s, r)
            "POST loginByUsernameEmailPhone" -> login(s, r)
            "POST users/register" -> register(s, r)
            "GET users/profile" -> userProfile(s, r)
            "POST users/profile/update" -> updateProfile(s, r)
            "POST editUser" -> editUser(s, r)
            "GET artists/followed" -> needUser(s, r).let { u -> ok(JsonArray(s.follows[u.id].orEmpty().reversed().mapNotNull(s.data::artist).map { artistJson(s, it, u) })) }
            "POST artists/follow-toggle" -> followArtist(s, r)
            "GET playlists/my" -> needUser(s, r).let { u -> paged(s.playlists.filter { it.ownerId == u.id }.reversed(), r.query, 20, "playlists", "success" to true) { playlistJson(s, it, u) } }
            "GET playlists/followed" -> needUser(s, r).let { u -> paged(followedPlaylists(s, u), r.query, 20, "playlists", "success" to true) { it } }
            "POST playlists/create", "POST playlists/update" -> savePlaylist(s, r)
            "POST playlists/delete" -> ownPlaylist(s, r).let { (_, pl) -> s.playlists.remove(pl); ok(obj("success" to true, "message" to "پلی‌لیست حذف شد.")) }
            "POST playlists/follow" -> followPlaylist(s, r)
            "POST playlists/items/add" -> addItem(s, r)
            "POST playlists/items/remove" -> removeItem(s, r)
            "GET posts/liked" -> needUser(s, r).let { u -> ok(obj("data" to s.likes[u.id].orEmpty().reversed().mapNotNull(s.data::post).map { postJson(s, it, u) })) }
            "POST posts/like-toggle" -> likePost(s, r)
            "GET get_notifications" -> notifications(s, r)
            "POST set_notification_status" -> setNotificationStatus(s, r)
            "POST save_fcm_token" -> r.param("fcm_token").let { t ->
                if (t.isBlank()) ok(obj("success" to false, "message" to "توکن خالی است."))
                else { s.fcmTokens[t] = viewer(s, r)?.id ?: 0L; ok(obj("success" to true)) }
            }
            "POST remove_fcm_token" -> ok(obj("success" to true, "removed" to (s.fcmTokens.remove(r.param("fcm_token")) != null)))
            "POST track/session" -> { s.sessionEvents += JsonObject(r.body + ("install_id" to JsonPrimitive(r.headers["x-install-id"].orEmpty()))); ok(obj("success" to true)) }
            "POST track/errors" -> { s.errorReports += r.body; ok(obj("success" to true, "received" to ((r.body["reports"] as? JsonArray)?.size ?: 0))) }
            "GET vip/getTransactions" -> needUser(s, r).let { u -> paged(s.transactions.filter { it.userId == u.id }.reversed(), r.query, 10, "data") { txJson(it) } }
            "POST verify_coupon" -> verifyCoupon(s, r)
            "POST create_transaction" -> createTransaction(s, r)
            "GET userInfo" -> viewer(s, r)?.let { u -> ok(JsonObject(mapOf("success" to JsonPrimitive(true)) + subscription(s, u) + ("user" to sessionUser(s, u)))) }
                ?: ok(obj("success" to false, "code" to "invalid_token", "message" to "نشست شما معتبر نیست.", "has_active_sub" to false))
            else -> if (p.startsWith("media/") || p.startsWith("attest/")) Media.api(s, r, p)
            else fail(404, "rest_no_route", "No route: ${r.method} ${r.path}")
        }
    }

    fun ok(body: JsonElement) = Reply(200, body)
    fun fail(status: Int, code: String, message: String) =
        Reply(status, obj("success" to false, "status" to "error", "code" to code, "message" to message, "data" to obj("status" to status)))

    fun viewer(s: StubServer, r: Request): User? = s.sessions[r.token]?.let { id -> s.users.firstOrNull { it.id == id } }
    fun needUser(s: StubServer, r: Request): User = viewer(s, r) ?: throw Halt(fail(401, "rest_forbidden", NEED_LOGIN))
    private fun failure(message: String, vararg extra: Pair<String, Any?>) = ok(obj("success" to false, "message" to message, *extra))

    fun img(s: StubServer, color: String) = "${s.baseUrl}/music/stub/img/$color.png"
    fun colorOf(id: Long) = COLORS[(id % COLORS.size).toInt()]
    private fun String.flag() = trim().lowercase() in setOf("1", "true", "yes", "on")

    /** One page of [list] under [key], with "pagination"; "limit" wins over "per_page". */
    private fun <T> paged(list: List<T>, q: Map<String, String>, perPage: Int, key: String, vararg extra: Pair<String, Any?>, map: (T) -> Any?): Reply {
        val per = (q["limit"] ?: q["per_page"])?.toIntOrNull()?.coerceIn(1, 100) ?: perPage
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pages = (list.size + per - 1) / per
        return ok(obj(*extra, key to list.drop((page - 1) * per).take(per).map(map), "pagination" to obj(
            "current_page" to page, "per_page" to per, "total_items" to list.size, "total" to list.size,
            "total_pages" to pages, "has_more" to (page < pages), "has_next" to (page < pages),
        )))
    }

    // ---- config and layouts ----

    fun configData(s: StubServer, u: User?): JsonObject = JsonObject(
        s.data.obj("config")["data"]!!.jsonObject + s.configOverrides +
            ("viewer" to obj("id" to (u?.id ?: 0), "is_logged_in" to (u != null), "is_subscriber" to s.isSubscriber(u))),
    )

    private fun layout(s: StubServer, r: Request, key: String, outKey: String): JsonObject {
        val u = viewer(s, r)
        val home = s.data.obj("home")
        val sections = home.list(key).map { sec ->
            val items = when {
                sec["artists"] != null -> sec.ids("artists").mapNotNull(s.data::artist).map { artistItem(s, it) }
                sec["ids"] != null -> sec.ids("ids").mapNotNull(s.data::post).map { postJson(s, it, u) }
                sec["query"] != null -> filterPosts(s, strings(sec["query"])).take(10).map { postJson(s, it, u) }
                else -> emptyList()
            }
            JsonObject(sec - setOf("ids", "query", "artists") + ("data" to JsonArray(items)))
        }
        if (key != "sections") return obj(outKey to sections)
        return obj(
            "featuredMusics" to home.ids("featured").mapNotNull(s.data::post).map { postJson(s, it, u) },
            outKey to sections,
            "genres" to s.data.genres.map { obj("id" to it.id, "name" to it.name, "slug" to it.slug, "image" to img(s, colorOf(it.id))) },
        )
    }

    private fun strings(e: JsonElement?): Map<String, String> =
        (e as? JsonObject).orEmpty().mapValues { (it.value as? JsonPrimitive)?.contentOrNull.orEmpty() }

    // ---- content ----

    private fun terms(all: List<Term>, ids: List<Long>) =
        ids.mapNotNull { id -> all.firstOrNull { it.id == id } }.map { obj("id" to it.id, "name" to it.name, "slug" to it.slug) }

    private fun artistRef(s: StubServer, a: Artist) =
        obj("id" to a.id, "term_id" to a.id, "name" to a.name, "slug" to a.slug, "image" to img(s, colorOf(a.id)))

    fun followers(s: StubServer, a: Artist) = a.followers + s.follows.values.count { a.id in it }

    private fun artistJson(s: StubServer, a: Artist, u: User?) = JsonObject(artistRef(s, a) + obj(
        "bio" to a.bio, "followers" to followers(s, a), "is_followed" to (u != null && a.id in s.follows[u.id].orEmpty()),
        "artist_insta" to a.insta, "works_count" to s.data.posts.count { a.id in it.artists },
    ))

    /** An artist as a content card (home and explore rails, search). */
    private fun artistItem(s: StubServer, a: Artist) = obj(
        "id" to a.id, "title" to a.name, "name" to a.name, "type" to "artist", "is_collection" to false,
        "image" to img(s, colorOf(a.id)), "artist" to artistRef(s, a), "followers" to followers(s, a),
        "link" to "$SITE/artist/${a.slug}/",
    )

    fun views(s: StubServer, p: Post) = p.views + (s.views[p.id] ?: 0)

    /** A post as the app's content JSON reads it (ContentJson.toContentSummary, toTracks, loadCollection). */
    fun postJson(s: StubServer, p: Post, u: User?, deep: Boolean = true): JsonObject {
        val artists = p.artists.mapNotNull(s.data::artist)
        val gated = "$MEDIA?post=${p.id}"
        val m = linkedMapOf<String, Any?>(
            "id" to p.id, "title" to p.title, "slug" to p.slug, "type" to p.type, "type_slug" to p.type,
            "excerpt" to p.excerpt, "lyrics" to p.lyrics, "image" to img(s, colorOf(p.id)), "cover" to img(s, colorOf(p.id + 5)),
            "artist" to artists.firstOrNull()?.let { artistRef(s, it) }, "artists" to artists.map { artistRef(s, it) },
            "genres" to terms(s.data.genres, p.genres), "categories" to terms(s.data.categories, p.categories),
            "tags" to terms(s.data.tags, p.tags), "requires_vip" to p.vip, "is_collection" to p.isCollection,
            "release_date" to p.date, "link" to "$SITE/${p.type}/${p.slug}/", "views" to views(s, p),
            "likes_count" to s.likes.values.count { p.id in it }, "is_liked" to (u != null && p.id in s.likes[u.id].orEmpty()),
        )
        if (p.isPlayable) {
            m["duration"] = p.duration
            m["stream_url"] = gated
            m["download_url"] = gated
            m["playback_urls"] = mapOf("auto" to gated, "320" to "$gated&quality=320", "128" to "$gated&quality=128")
        }
        p.album?.let(s.data::post)?.let { m["album"] = mapOf("id" to it.id, "title" to it.title) }
        if (p.type == "video") {
            m["video_streams"] = listOf(720, 360).map { h -> mapOf("label" to "${h}p", "height" to h, "url" to "$gated&quality=$h") }
            m["video_genres"] = terms(s.data.genres, p.genres).map { it.s("name") }
        }
        if (p.isCollection) {
            m["tracks_count"] = p.tracks.size
            if (deep) m["tracks"] = p.tracks.mapNotNull(s.data::post).map { postJson(s, it, u, false) }
        }
        if (p.type == "playlist") {
            val followers = s.officialFollowers[p.id].orEmpty()
            m += mapOf("name" to p.title, "description" to p.excerpt, "is_official" to true, "is_public" to true,
                "followers_count" to followers.size, "is_followed" to (u != null && u.id in followers), "can_follow" to true)
        }
        return j(m) as JsonObject
    }

    /** Archive filters: type, post_type_id, special, trend, search/s, artist(_id/_term_id), genre(_id), category, tag, vip, exclude, orderby, order. */
    fun filterPosts(s: StubServer, q: Map<String, String>): List<Post> {
        fun ids(vararg keys: String, terms: List<Term> = emptyList(), slugs: (String) -> Long? = { x -> terms.firstOrNull { it.slug == x }?.id }) =
            keys.mapNotNull { q[it]?.takeIf(String::isNotBlank) }.flatMap { it.split(',') }
                .mapNotNull { x -> x.trim().toLongOrNull() ?: slugs(x.trim().lowercase()) }.toSet()
        val types = q["type"].orEmpty().ifBlank { q["post_type"].orEmpty() }.split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet() +
            ids("post_type_id").mapNotNull { id -> s.data.types.firstOrNull { it.id == id }?.slug }
        val artists = ids("artist", "artist_id", "artist_term_id", "artist_ids", slugs = { x -> s.data.artists.firstOrNull { it.slug == x }?.id })
        val genres = ids("genre", "genre_id", "genres", terms = s.data.genres)
        val categories = ids("category", "category_id", "cat", "categories", terms = s.data.categories)
        val tags = ids("tag", "tag_id", "tags", terms = s.data.tags)
        val exclude = ids("exclude", "exclude_ids")
        val text = q["search"].orEmpty().ifBlank { q["s"].orEmpty() }.trim()
        var list = s.data.posts.filter { p ->
            (if (types.isEmpty()) p.type != "episode" else p.type in types) &&
                (q["special"]?.flag() != true || p.special) && (q["trend"]?.flag() != true || p.trend) &&
                (q["vip"].isNullOrBlank() || p.vip == q["vip"]!!.flag()) &&
                (artists.isEmpty() || p.artists.any { it in artists }) && (genres.isEmpty() || p.genres.any { it in genres }) &&
                (categories.isEmpty() || p.categories.any { it in categories }) && (tags.isEmpty() || p.tags.any { it in tags }) &&
                p.id !in exclude && (text.isEmpty() || matches(s, p, text))
        }
        list = when (q["orderby"].orEmpty().lowercase()) {
            "views", "popular", "most_viewed" -> list.sortedByDescending { views(s, it) }
            "title" -> list.sortedBy { it.title }.reversed()
            "rand", "random" -> list.shuffled()
            else -> list.sortedWith(compareByDescending<Post> { it.date }.thenByDescending { it.id })
        }
        return if (q["order"].equals("asc", true)) list.reversed() else list
    }

    private fun matches(s: StubServer, p: Post, text: String) =
        (listOf(p.title, p.slug, p.excerpt) + p.artists.mapNotNull { s.data.artist(it)?.name } +
            p.tags.mapNotNull { id -> s.data.tags.firstOrNull { it.id == id }?.name }).any { it.contains(text, true) }

    private fun content(s: StubServer, r: Request, id: Long): Reply {
        val u = viewer(s, r)
        s.data.post(id)?.let { return ok(postJson(s, it, u)) }
        s.playlists.firstOrNull { it.id == id && canSee(it, u) }?.let { return ok(playlistJson(s, it, u)) }
        return fail(404, "rest_post_invalid_id", "محتوا پیدا نشد.")
    }

    private fun artistPage(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        val a = r.query["artist_id"]?.toLongOrNull()?.let(s.data::artist) ?: s.data.artists.firstOrNull { it.slug == r.query["slug"] }
            ?: return fail(404, "artist_not_found", "هنرمند پیدا نشد.")
        val works = s.data.posts.filter { a.id in it.artists && it.type != "episode" }.sortedByDescending { it.date }
        val groups = s.data.types.mapNotNull { t ->
            works.filter { it.type == t.slug }.takeIf { it.isNotEmpty() }?.let { list ->
                obj("type" to obj("id" to t.id, "slug" to t.slug, "name" to t.name), "items" to list.map { postJson(s, it, u) })
            }
        }
        return ok(obj("artist" to artistJson(s, a, u), "works" to obj("by_type" to groups, "total" to works.size)))
    }

    private fun recommendations(s: StubServer, r: Request): Reply {
        val q = r.query
        fun set(k: String) = q[k].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()
        val seed = s.data.post(q["seed_post_id"]?.toLongOrNull())
        val artists = set("artist_ids") + seed?.artists.orEmpty()
        val genres = set("genre_ids") + seed?.genres.orEmpty()
        val tags = set("tag_ids") + seed?.tags.orEmpty()
        val categories = set("category_ids") + seed?.categories.orEmpty()
        val exclude = set("exclude_ids") + listOfNotNull(seed?.id)
        val limit = q["limit"]?.toIntOrNull()?.coerceIn(1, 30) ?: 10
        val items = s.data.posts.filter { it.type == "single" && it.id !in exclude }.sortedWith(compareByDescending<Post> { p ->
            3 * p.artists.count { it in artists } + 2 * p.genres.count { it in genres } + p.tags.count { it in tags } + p.categories.count { it in categories }
        }.thenByDescending { views(s, it) }).take(limit)
        return ok(obj("items" to items.map { postJson(s, it, viewer(s, r)) }))
    }

    private fun search(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        val text = r.query["s"].orEmpty().trim()
        if (text.isEmpty()) return ok(obj("items" to emptyList<Any>(), "grouped" to obj("by_type" to emptyList<Any>(), "genres" to emptyList<Any>()), "playlists" to emptyList<Any>()))
        val posts = s.data.posts.filter { matches(s, it, text) }.sortedByDescending { views(s, it) }
        val groups = s.data.types.mapNotNull { t ->
            posts.filter { it.type == t.slug }.takeIf { it.isNotEmpty() }?.let { list ->
                obj("type" to obj("id" to t.id, "slug" to t.slug, "name" to t.name), "items" to list.map { postJson(s, it, u) })
            }
        } + listOfNotNull(s.data.artists.filter { it.name.contains(text, true) }.takeIf { it.isNotEmpty() }?.let { list ->
            obj("type" to obj("slug" to "artist", "name" to "Artists"), "items" to list.map { artistItem(s, it) })
        })
        val genres = s.data.genres.filter { it.name.contains(text, true) }.map { obj("id" to it.id, "name" to it.name, "slug" to it.slug, "image" to img(s, colorOf(it.id))) }
        val playlists = s.playlists.filter { it.isPublic && it.status == "approved" && (it.name.contains(text, true) || it.description.contains(text, true)) }
            .take(r.query["playlists_limit"]?.toIntOrNull() ?: 12).map { playlistJson(s, it, u) }
        return ok(obj("items" to posts.map { postJson(s, it, u) }, "grouped" to obj("by_type" to groups, "genres" to genres), "playlists" to playlists))
    }

    /** A site URL (https://app.example/music/...) as the app path that opens it: music/ID, artist/ID, blog/ID, user/NAME ... */
    private fun resolveLink(s: StubServer, r: Request): Reply {
        val uri = runCatching { URI(r.param("url").trim()) }.getOrNull()
        val segs = uri?.path.orEmpty().split('/').filter { it.isNotBlank() }.let { if (it.firstOrNull() == "music") it.drop(1) else it }
        val legacy = StubServer.parseQuery(uri?.rawQuery)["p"]?.toLongOrNull()
        fun post(x: String?) = s.data.posts.firstOrNull { it.slug == x || it.id.toString() == x }?.let { "music/${it.id}" }
        val head = segs.firstOrNull()
        val arg = segs.getOrNull(1)
        val path = when {
            legacy != null -> s.data.post(legacy)?.let { "music/${it.id}" }
            head == null -> "home"
            head == "playlists" && arg != null -> arg.toLongOrNull()?.let { "user-playlist/$it" }
            head == "artist" || head == "artists" -> s.data.artists.firstOrNull { it.slug == arg || it.id.toString() == arg }?.let { "artist/${it.id}?slug=${it.slug}" }
            head == "blog" -> if (arg == null) "blog" else s.data.blogPosts.firstOrNull { it.slug == arg || it.id.toString() == arg }?.let { "blog/${it.id}" }
            head == "user" && arg != null -> s.users.firstOrNull { it.slug == arg }?.let { "user/${it.slug}" }
            head == "vip" || head == "subscription" -> "subscription"
            arg != null && s.data.types.any { it.slug == head } -> post(arg)
            else -> post(head)
        }
        return ok(if (path != null) obj("status" to true, "path" to path) else obj("status" to false, "message" to "لینک شناخته نشد."))
    }

    // ---- playlists ----

    private fun canSee(pl: Playlist, u: User?) = (pl.isPublic && pl.status == "approved") || pl.ownerId == u?.id

    private fun approval(pl: Playlist) = obj(
        "status" to pl.status, "label" to if (pl.status == "approved") "تایید شده" else "در انتظار تایید",
        "is_visible_publicly" to (pl.isPublic && pl.status == "approved"),
    )

    fun playlistJson(s: StubServer, pl: Playlist, u: User?): JsonObject {
        val owner = s.users.firstOrNull { it.id == pl.ownerId }
        return obj(
            "id" to pl.id, "type" to "playlist", "user_id" to pl.ownerId, "name" to pl.name, "title" to pl.name,
            "description" to pl.description, "is_public" to pl.isPublic, "is_official" to false, "items_count" to pl.items.size,
            "owner" to owner?.let { obj("id" to it.id, "name" to it.displayName.ifBlank { it.slug }, "username" to it.slug, "avatar" to avatarUrl(s, it)) },
            "tracks" to pl.items.mapNotNull { item -> s.data.post(item.postId)?.let { obj("item_id" to item.itemId, "post" to postJson(s, it, u, false)) } },
            "followers_count" to pl.followers.size, "is_followed" to (u != null && u.id in pl.followers),
            "can_follow" to (u?.id != pl.ownerId), "approval" to approval(pl), "link" to "$SITE/playlists/${pl.id}/",
        )
    }

    private fun officialPlaylists(s: StubServer, u: User?) = s.data.posts.filter { it.type == "playlist" }.map { postJson(s, it, u) }

    private fun publicPlaylists(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        val filter = r.query["filter"].orEmpty().ifBlank { "all" }
        val text = r.query["search"].orEmpty().trim()
        val users = s.playlists.filter { it.isPublic && it.status == "approved" }.reversed().map { playlistJson(s, it, u) }
        val list = when (filter) { "official" -> officialPlaylists(s, u); "user" -> users; else -> officialPlaylists(s, u) + users }
            .filter { text.isEmpty() || it.s("name").contains(text, true) || it.s("description").contains(text, true) }
        val available = configData(s, u)["playlists"]?.jsonObject?.get("filters") ?: JsonArray(emptyList())
        return paged(list, r.query, 12, "playlists", "filters" to obj("filter" to filter, "search" to text, "available" to available)) { it }
    }

    private fun publicPlaylist(s: StubServer, r: Request, id: Long): Reply {
        val u = viewer(s, r)
        s.playlists.firstOrNull { it.id == id && canSee(it, u) }?.let { return ok(obj("playlist" to playlistJson(s, it, u))) }
        s.data.post(id)?.takeIf { it.type == "playlist" }?.let { return ok(obj("playlist" to postJson(s, it, u))) }
        return fail(404, "playlist_not_found", "پلی‌لیست پیدا نشد.")
    }

    private fun followedPlaylists(s: StubServer, u: User) =
        s.data.posts.filter { it.type == "playlist" && u.id in s.officialFollowers[it.id].orEmpty() }.map { postJson(s, it, u) } +
            s.playlists.filter { u.id in it.followers && canSee(it, u) }.map { playlistJson(s, it, u) }

    private fun ownPlaylist(s: StubServer, r: Request): Pair<User, Playlist> {
        val u = needUser(s, r)
        val pl = s.playlists.firstOrNull { it.id == r.param("playlist_id").toLongOrNull() }
            ?: throw Halt(failure("پلی‌لیست پیدا نشد."))
        if (pl.ownerId != u.id) throw Halt(failure("این پلی‌لیست مال شما نیست."))
        return u to pl
    }

    private fun savePlaylist(s: StubServer, r: Request): Reply {
        val creating = r.path.endsWith("create")
        val (u, existing) = if (creating) needUser(s, r) to null else ownPlaylist(s, r)
        val name = r.param("name").trim().ifBlank { return failure("نام پلی‌لیست را وارد کنید.") }
        val isPublic = r.param("is_public").flag()
        val approvalRequired = configData(s, u)["playlists"]?.jsonObject?.b("approval_required") == true
        val pl = existing ?: Playlist(s.newId(), u.id, name, "", isPublic, "approved").also { s.playlists += it }
        if (isPublic && (!pl.isPublic || creating)) pl.status = if (approvalRequired) "pending" else "approved"
        pl.name = name
        pl.description = r.param("description").trim()
        pl.isPublic = isPublic
        return ok(obj("success" to true, "message" to if (creating) "پلی‌لیست ساخته شد." else "پلی‌لیست ویرایش شد.",
            "playlist_id" to pl.id, "approval" to approval(pl), "playlist" to playlistJson(s, pl, u)))
    }

    private fun followPlaylist(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        val id = r.param("playlist_id").toLongOrNull()
        val follow = r.param("follow").flag()
        val set = s.playlists.firstOrNull { it.id == id && canSee(it, u) }?.let { pl ->
            if (pl.ownerId == u.id) return failure("پلی‌لیست خودتان را نمی‌توانید دنبال کنید.")
            pl.followers
        } ?: s.data.post(id)?.takeIf { it.type == "playlist" }?.let { s.officialFollowers.getOrPut(it.id) { mutableSetOf() } }
            ?: return failure("پلی‌لیست پیدا نشد.")
        if (follow) set += u.id else set -= u.id
        return ok(obj("success" to true, "is_followed" to follow, "followers_count" to set.size,
            "message" to if (follow) "پلی‌لیست دنبال شد." else "دنبال کردن لغو شد."))
    }

    private fun addItem(s: StubServer, r: Request): Reply {
        val (u, pl) = ownPlaylist(s, r)
        val post = s.data.post(r.param("post_id").toLongOrNull())?.takeIf { it.isPlayable } ?: return failure("آهنگ پیدا نشد.")
        if (pl.items.any { it.postId == post.id }) return failure("این آهنگ در پلی‌لیست هست.")
        val item = s.addItem(pl, post.id, r.param("track_index").toIntOrNull() ?: -1)
        return ok(obj("success" to true, "message" to "به پلی‌لیست اضافه شد.", "item_id" to item.itemId,
            "items_count" to pl.items.size, "playlist" to playlistJson(s, pl, u)))
    }

    private fun removeItem(s: StubServer, r: Request): Reply {
        val (_, pl) = ownPlaylist(s, r)
        val item = pl.items.firstOrNull { it.itemId == r.param("item_id").toLongOrNull() } ?: return failure("آیتم پیدا نشد.")
        pl.items -= item
        return ok(obj("success" to true, "message" to "از پلی‌لیست حذف شد.", "items_count" to pl.items.size))
    }

    // ---- likes, follows, notifications ----

    private fun likePost(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        val post = s.data.post(r.param("post_id").toLongOrNull()) ?: return fail(404, "rest_post_invalid_id", "محتوا پیدا نشد.")
        val set = s.likes.getOrPut(u.id) { LinkedHashSet() }
        val liked = if (post.id in set) { set -= post.id; false } else { set += post.id; true }
        return ok(obj("success" to true, "liked" to liked, "likes_count" to s.likes.values.count { post.id in it }))
    }

    private fun followArtist(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        val a = s.data.artist(r.param("artist_id").toLongOrNull()) ?: return fail(404, "artist_not_found", "هنرمند پیدا نشد.")
        val set = s.follows.getOrPut(u.id) { LinkedHashSet() }
        val followed = if (a.id in set) { set -= a.id; false } else { set += a.id; true }
        return ok(obj("success" to true, "action" to if (followed) "follow" else "unfollow",
            "artist" to obj("id" to a.id, "is_followed" to followed, "followers" to followers(s, a))))
    }

    private fun visibleNotifications(s: StubServer, u: User?) =
        s.notifications.filter { it.l("user") == 0L || it.l("user") == u?.id }.sortedByDescending { it.s("created_at") }

    private fun notifications(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        val read = u?.let { s.readNotifications[it.id] }.orEmpty()
        return ok(obj(
            "notifs" to visibleNotifications(s, u).map { JsonObject(it - "user" + ("is_read" to JsonPrimitive(it.s("uuid") in read))) },
            "read_by_user" to read.toList(),
        ))
    }

    private fun setNotificationStatus(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        val key = r.param("uuid").trim()
        val mine = visibleNotifications(s, u)
        val read = s.readNotifications.getOrPut(u.id) { mutableSetOf() }
        if (key == "read_all") {
            read += mine.map { it.s("uuid") }
            return ok(obj("success" to true, "message" to "همه اعلان‌ها خوانده شد."))
        }
        val n = mine.firstOrNull { it.s("uuid") == key || it.s("id") == key } ?: return failure("اعلان پیدا نشد.")
        read += n.s("uuid")
        return ok(obj("success" to true, "message" to "اعلان خوانده شد."))
    }

    // ---- accounts ----

    fun normalizePhone(raw: String): String {
        var d = raw.mapNotNull { c -> Character.getNumericValue(c).takeIf { c.isDigit() } }.joinToString("")
        if (d.startsWith("0098")) d = "0" + d.drop(4) else if (d.startsWith("98") && d.length == 12) d = "0" + d.drop(2)
        if (d.length == 10 && d.startsWith("9")) d = "0$d"
        return d.takeIf { Regex("09\\d{9}").matches(it) }.orEmpty()
    }

    fun avatarUrl(s: StubServer, u: User) = img(s, s.avatars.firstOrNull { it.l("id") == u.avatarId.toLong() }?.s("color") ?: colorOf(u.id))

    /** The subscription fields of userInfo (and of the signed-in user). */
    fun subscription(s: StubServer, u: User): JsonObject {
        val now = System.currentTimeMillis()
        val exp = s.subscriptions[u.id]
        val active = exp != null && exp > now
        return obj(
            "has_active_sub" to active, "is_expired" to (exp != null && !active),
            "sub_daysRemain" to if (active) ((exp!! - now + StubServer.DAY_MS - 1) / StubServer.DAY_MS).toInt() else 0,
            "expiration_date" to exp?.let { DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(it).atZone(TEHRAN)) }.orEmpty(),
            "expiration_timestamp" to exp?.div(1000), "server_now_timestamp" to now / 1000,
        )
    }

    fun sessionUser(s: StubServer, u: User): JsonObject = JsonObject(obj(
        "id" to u.id, "username" to u.username, "display_name" to u.displayName.ifBlank { u.username }, "email" to u.email,
        "phone" to u.phone, "avatar_url" to avatarUrl(s, u), "avatar_default_id" to u.avatarId, "profile_username" to u.slug,
        "is_subscriber" to s.isSubscriber(u),
        "subscription_state" to when { s.isSubscriber(u) -> "active"; s.subscriptions[u.id] != null -> "expired"; else -> "none" },
    ) + subscription(s, u))

    private fun signedIn(s: StubServer, u: User, code: String, message: String, fcm: String): Reply {
        if (fcm.isNotBlank()) s.fcmTokens[fcm] = u.id
        return ok(obj("code" to code, "success" to true, "message" to message,
            "data" to obj("token" to s.newSession(u), "user_id" to u.id, "user" to sessionUser(s, u))))
    }

    private fun refused(code: String, message: String) = ok(obj("code" to code, "success" to false, "message" to message))

    /**
     * SMS sign-in STAND-IN: no SMS is sent. auth?phone= makes a 6-digit one-time code (valid 2
     * minutes) and writes it to StubServer.log (and stdout); auth?phone=&user_otp= checks it once,
     * signing in the user with that phone or creating one.
     */
    private fun otp(s: StubServer, r: Request): Reply {
        val phone = normalizePhone(r.param("phone")).ifBlank { return refused("400", "شماره موبایل معتبر نیست.") }
        val given = r.param("user_otp").trim()
        if (given.isEmpty()) {
            val code = s.randomDigits(6)
            s.otps[phone] = code to System.currentTimeMillis() + 120_000
            ("SMS stand-in: one-time code $code for $phone").let { s.log += it; println(it) }
            return ok(obj("code" to "200", "success" to true, "message" to "کد تایید ارسال شد.", "expires_in" to 120))
        }
        val saved = s.otps[phone]
        if (saved == null || saved.second < System.currentTimeMillis() || saved.first != given) {
            return refused("401", "کد تایید نامعتبر یا منقضی است.")
        }
        s.otps.remove(phone)
        val existing = s.users.firstOrNull { normalizePhone(it.phone) == phone }
        val user = existing ?: run {
            var name = "user${phone.takeLast(4)}"
            while (s.users.any { it.username == name || it.slug == name }) name += "1"
            User((s.users.maxOf { it.id } + 1), name, null, "", phone, "", 1, false, java.time.LocalDate.now().toString()).also { s.users += it }
        }
        return signedIn(s, user, if (existing == null) "202" else "200", "خوش آمدید.", r.param("fcm_token"))
    }

    private fun login(s: StubServer, r: Request): Reply {
        val ident = r.param("username").trim()
        val password = r.param("password")
        if (ident.isEmpty() || password.isEmpty()) return refused("400", "نام کاربری و رمز عبور را وارد کنید.")
        val phone = normalizePhone(ident)
        val u = s.users.firstOrNull {
            it.username.equals(ident, true) || (it.email.isNotBlank() && it.email.equals(ident, true)) || (phone.isNotEmpty() && normalizePhone(it.phone) == phone)
        }
        if (u == null || u.password.isNullOrEmpty() || u.password != password) return refused("401", "نام کاربری یا رمز عبور اشتباه است.")
        return signedIn(s, u, "200", "ورود موفق بود.", r.param("fcm_token"))
    }

    private fun taken(s: StubServer, name: String, except: User? = null) =
        s.users.any { it !== except && (it.username.equals(name, true) || it.slug.equals(name, true)) }

    private fun badEmail(e: String) = !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)

    private fun register(s: StubServer, r: Request): Reply {
        val username = r.param("username").trim()
        val email = r.param("email").trim()
        val password = r.param("password")
        return when {
            !USERNAME.matches(username) -> refused("400", "نام کاربری باید ۳ تا ۳۰ حرف لاتین، رقم، نقطه یا زیرخط باشد.")
            taken(s, username) -> refused("409", "این نام کاربری قبلاً ثبت شده است.")
            email.isNotEmpty() && badEmail(email) -> refused("400", "ایمیل معتبر نیست.")
            email.isNotEmpty() && s.users.any { it.email.equals(email, true) } -> refused("409", "این ایمیل قبلاً ثبت شده است.")
            password.length < 6 -> refused("400", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
            else -> {
                val u = User(s.users.maxOf { it.id } + 1, username, password, email, "", username, 1, false, java.time.LocalDate.now().toString())
                s.users += u
                signedIn(s, u, "201", "ثبت نام با موفقیت انجام شد.", r.param("fcm_token"))
            }
        }
    }

    private fun publicProfile(s: StubServer, t: User, u: User?) = obj(
        "id" to t.id, "username" to t.slug, "display_name" to t.displayName.ifBlank { t.slug }, "avatar_url" to avatarUrl(s, t),
        "profile_url" to "$SITE/user/${t.slug}/", "is_private" to t.isPrivate, "is_owner" to (t.id == u?.id),
        "is_locked" to (t.isPrivate && t.id != u?.id), "playlists_count" to s.playlists.count { it.ownerId == t.id && canSee(it, u) },
        "joined_label" to t.joined,
    )

    private fun userProfile(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        val name = r.query["username"].orEmpty().trim()
        val t = when {
            name.isNotEmpty() -> s.users.firstOrNull { it.slug.equals(name, true) }
            r.query["user_id"] != null -> s.users.firstOrNull { it.id == r.query["user_id"]?.toLongOrNull() }
            else -> u
        } ?: return ok(obj("success" to false, "code" to "user_not_found", "message" to "کاربر پیدا نشد."))
        val list = if (t.isPrivate && t.id != u?.id) emptyList() else s.playlists.filter { it.ownerId == t.id && canSee(it, u) }.reversed()
        return paged(list, r.query, 20, "playlists", "success" to true, "profile" to publicProfile(s, t, u)) { playlistJson(s, it, u) }
    }

    private fun updateProfile(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        r.body["username"]?.let { v ->
            val name = (v as? JsonPrimitive)?.contentOrNull.orEmpty().trim()
            if (!USERNAME.matches(name)) return ok(obj("success" to false, "code" to "invalid_username", "message" to "نام کاربری معتبر نیست."))
            if (taken(s, name, u)) return ok(obj("success" to false, "code" to "username_taken", "message" to "این نام کاربری را کس دیگری دارد."))
            u.slug = name
        }
        r.body["is_private"]?.let { u.isPrivate = (it as? JsonPrimitive)?.contentOrNull.orEmpty().flag() }
        return ok(obj("success" to true, "message" to "تنظیمات پروفایل ذخیره شد.", "profile" to publicProfile(s, u, u)))
    }

    private fun editUser(s: StubServer, r: Request): Reply {
        val u = viewer(s, r) ?: s.sessions[r.param("token")]?.let { id -> s.users.firstOrNull { it.id == id } }
            ?: return refused("401", NEED_LOGIN)
        val newEmail = r.param("newEmail").trim()
        val password = r.param("password")
        val avatar = r.param("default_avatar_id").toIntOrNull()
        return when {
            r.param("id").isNotBlank() && r.param("id") != u.id.toString() -> refused("403", "اجازه ویرایش این حساب را ندارید.")
            r.param("email").isNotBlank() && !r.param("email").equals(u.email, true) -> refused("403", "ایمیل فعلی درست نیست.")
            newEmail.isNotEmpty() && badEmail(newEmail) -> refused("400", "ایمیل جدید معتبر نیست.")
            newEmail.isNotEmpty() && s.users.any { it !== u && it.email.equals(newEmail, true) } -> refused("409", "این ایمیل قبلاً ثبت شده است.")
            password.isNotEmpty() && password.length < 6 -> refused("400", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
            avatar != null && s.avatars.none { it.l("id") == avatar.toLong() } -> refused("400", "آواتار پیدا نشد.")
            else -> {
                r.param("name").trim().takeIf { it.isNotEmpty() }?.let { u.displayName = it }
                if (newEmail.isNotEmpty()) u.email = newEmail
                if (password.isNotEmpty()) u.password = password
                avatar?.let { u.avatarId = it }
                ok(obj("code" to "200", "success" to true, "message" to "اطلاعات با موفقیت ویرایش شد.", "avatar_url" to avatarUrl(s, u),
                    "avatar_default_id" to u.avatarId, "user" to sessionUser(s, u)))
            }
        }
    }

    private fun avatarOptions(s: StubServer, r: Request): Reply {
        val u = viewer(s, r)
        return ok(obj("data" to obj(
            "default_avatars" to s.avatars.map { obj("id" to it.l("id"), "title" to it.s("title"), "url" to img(s, it.s("color"))) },
            "current_avatar" to u?.let { obj("type" to "default", "default_avatar_id" to it.avatarId, "url" to avatarUrl(s, it)) },
        )))
    }

    // ---- blog ----

    private fun blogTerm(s: StubServer, t: Term) = obj(
        "id" to t.id, "name" to t.name, "slug" to t.slug, "description" to t.description, "parent" to t.parent,
        "count" to s.data.blogPosts.count { t.id in it.categories || t.id in it.tags },
    )

    private fun blogJson(s: StubServer, e: BlogEntry): JsonObject {
        val text = e.content.replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
        val author = s.data.blogAuthors.firstOrNull { it.id == e.author }
        return obj(
            "id" to e.id, "slug" to e.slug, "title" to e.title, "excerpt" to text.take(140), "content_text" to text,
            "content_html" to e.content, "link" to "$SITE/blog/${e.slug}/", "published_at" to e.date, "modified_at" to e.date,
            "image_url" to img(s, colorOf(e.id)), "image_alt" to e.title,
            "author" to author?.let { obj("id" to it.id, "name" to it.name, "slug" to it.slug, "avatar_url" to img(s, colorOf(it.id))) },
            "categories" to e.categories.mapNotNull { id -> s.data.blogCategories.firstOrNull { it.id == id } }.map { blogTerm(s, it) },
            "tags" to e.tags.mapNotNull { id -> s.data.blogTags.firstOrNull { it.id == id } }.map { blogTerm(s, it) },
            "comment_count" to e.comments, "views" to e.views, "reading_minutes" to maxOf(1, text.split(' ').size / 200),
        )
    }

    /** Blog filters: category and tag (id or slug; a category includes its children), search, author, after, before, orderby, order. */
    private fun blogPosts(s: StubServer, r: Request): Reply {
        val q = r.query
        fun term(list: List<Term>, v: String?) = v?.takeIf { it.isNotBlank() }?.let { x -> list.firstOrNull { it.slug == x || it.id.toString() == x }?.id ?: -1L }
        val cat = term(s.data.blogCategories, q["category"])
        val cats = cat?.let { c -> setOf(c) + s.data.blogCategories.filter { it.parent == c }.map { it.id } }
        val tag = term(s.data.blogTags, q["tag"])
        val author = term(s.data.blogAuthors, q["author"])
        val text = q["search"].orEmpty().trim()
        var list = s.data.blogPosts.filter { e ->
            (cats == null || e.categories.any { it in cats }) && (tag == null || tag in e.tags) && (author == null || e.author == author) &&
                (text.isEmpty() || e.title.contains(text, true) || e.content.contains(text, true)) &&
                (q["after"].isNullOrBlank() || e.date >= q["after"]!!) && (q["before"].isNullOrBlank() || e.date <= q["before"]!!)
        }
        list = when (q["orderby"].orEmpty().lowercase()) {
            "views", "popular", "most_viewed" -> list.sortedBy { it.views }
            "comment_count", "comments" -> list.sortedBy { it.comments }
            "title" -> list.sortedBy { it.title }
            else -> list.sortedBy { it.date }
        }
        if (!q["order"].equals("asc", true)) list = list.reversed()
        return paged(list, q, 12, "items") { blogJson(s, it) }
    }

    private fun blogPost(s: StubServer, r: Request, id: Long): Reply {
        val e = s.data.blogPosts.firstOrNull { it.id == id } ?: return fail(404, "rest_post_invalid_id", "نوشته پیدا نشد.")
        val related = s.data.blogPosts.filter { it.id != id && it.categories.any { c -> c in e.categories } }
            .take(r.query["related_per_page"]?.toIntOrNull()?.coerceIn(1, 20) ?: 6)
        return ok(obj("post" to blogJson(s, e), "related" to related.map { blogJson(s, it) }))
    }

    // ---- VIP shop (payment STAND-IN: see Media.gateway; nothing here grants a subscription) ----

    private fun price(p: JsonObject) = p.l("discounted_price").takeIf { it > 0 } ?: p.l("price")

    private fun planJson(p: JsonObject) = obj(
        "id" to p.s("id"), "name" to p.s("name"), "description" to p.s("description"), "days" to p.l("days"),
        "price" to p.l("price").toString(), "discounted_price" to p.l("discounted_price").takeIf { it > 0 }?.toString(),
        "real_price" to p.l("price").toString(), "currency" to "تومان", "list_order" to p.l("list_order"),
    )

    /** The coupon [code] for [plan]: its percentage, or a refusal to send back. */
    private fun coupon(s: StubServer, code: String): Pair<Int?, String> {
        val c = s.coupons.firstOrNull { it.s("code").equals(code.trim(), true) } ?: return null to "کد تخفیف نامعتبر است."
        return if (c.b("valid")) c.l("percent").toInt() to "" else null to c.s("message").ifBlank { "کد تخفیف نامعتبر است." }
    }

    private fun verifyCoupon(s: StubServer, r: Request): Reply {
        val plan = s.plans.firstOrNull { it.s("id") == r.param("plan_id") } ?: return ok(obj("success" to false, "data" to obj("msg" to "پلن پیدا نشد.")))
        val (percent, refusal) = coupon(s, r.param("discount_code"))
        if (percent == null) return ok(obj("success" to false, "data" to obj("msg" to refusal)))
        val discount = price(plan) * percent / 100
        return ok(obj("success" to true, "data" to obj(
            "code" to r.param("discount_code").trim().uppercase(), "percentage" to percent, "discounted" to discount.toString(),
            "now_price" to (price(plan) - discount).toString(), "msg" to "کد تخفیف با موفقیت اعمال شد.",
        )))
    }

    private fun createTransaction(s: StubServer, r: Request): Reply {
        val u = needUser(s, r)
        val plan = s.plans.firstOrNull { it.s("id") == r.param("plan_id") } ?: return failure("پلن پیدا نشد.")
        val gateway = s.gateways.firstOrNull { it.s("id") == r.param("gateway_id") } ?: return failure("درگاه پرداخت پیدا نشد.")
        val code = r.param("discount_code").trim()
        val (percent, refusal) = if (code.isEmpty()) 0 to "" else coupon(s, code)
        if (percent == null) return failure(refusal)
        val discount = price(plan) * percent / 100
        val now = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.now().atZone(TEHRAN))
        val tx = Transaction(s.newId(), "STUB-${s.randomHex(4).uppercase()}", u.id, plan.s("id"), gateway.s("id"),
            plan.l("days").toInt(), price(plan) - discount, discount, percent, now)
        s.transactions += tx
        val url = "${s.baseUrl}/music/stub/gateway/${gateway.s("path").ifBlank { "pay" }}?transaction=${tx.code}"
        return ok(obj("success" to true, "data" to obj("payment_url" to url, "transaction" to tx.code, "msg" to "تراکنش ثبت شد؛ به درگاه پرداخت بروید.")))
    }

    private fun txJson(t: Transaction) = obj(
        "id" to t.id.toString(), "transaction" to t.code, "days" to t.days, "price" to t.price.toString(), "status" to t.status,
        "gateway_id" to t.gatewayId, "plan_id" to t.planId, "created_at" to t.createdAt, "percentage" to t.percent.toString(),
        "discount" to t.discount.toString(),
    )
}
