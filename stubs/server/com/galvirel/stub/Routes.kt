/*
 * STAND-IN: the stub backend's endpoints (see StubServer), one branch per path of the app's
 * MusicSaraApi and the other callers (the media and attest paths are in Media). Field names,
 * nesting, paging and error shapes follow what the app's repositories read. Failures the app shows
 * the server's text for answer 200 with success false (or a non-2xx "code" in the body, for the
 * sign-in calls); a call that needs a signed-in user answers 401 without one; unknown ids 404.
 * The SMS sign-in (otp) and the VIP shop are stand-ins too, marked where they start.
 */
package com.galvirel.stub

import com.galvirel.stub.StubServer.Halt
import com.galvirel.stub.StubServer.Reply
import com.galvirel.stub.StubServer.Request
import java.net.URI
import java.time.Instant
import java.time.LocalDate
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

fun ok(body: JsonElement) = Reply(200, body)
fun fail(status: Int, code: String, message: String) =
    Reply(status, obj("success" to false, "status" to "error", "code" to code, "message" to message, "data" to obj("status" to status)))

object Routes {
    fun route(server: StubServer, request: Request): Reply = Api(server, request).route()
}

/** One request: [u] is the signed-in user of its X-USER-TOKEN, if any. */
class Api(val s: StubServer, val r: Request) {
    val u: User? = s.sessions[r.token]?.let { id -> s.users.firstOrNull { it.id == id } }
    private val d = s.data
    private val q = r.query

    fun route(): Reply {
        val p = r.path.trim('/')
        val id = p.substringAfterLast('/').toLongOrNull()
        val key = if (id != null && p.contains('/')) p.substringBeforeLast('/') + "/{id}" else p
        return when ("${r.method} $key") {
            "GET config" -> ok(obj("data" to config()))
            "GET home_screen" -> ok(layout("sections", "homeSections"))
            "GET explore_screen" -> ok(layout("explore_sections", "exploreSections"))
            "GET archive" -> paged(filterPosts(q), 10, "data") { post(it) }
            "GET artists/archive" -> paged(d.artists.filter { it.name.contains(q["search"].orEmpty(), true) }, 24, "data") { artist(it) }
            "GET artists/page" -> artistPage()
            "GET content/{id}" -> d.post(id)?.let { ok(post(it)) } ?: s.playlists.firstOrNull { it.id == id && canSee(it) }?.let { ok(playlist(it)) }
                ?: fail(404, "rest_post_invalid_id", "محتوا پیدا نشد.")
            "GET recommendations" -> recommendations()
            "GET search" -> search()
            "GET links/resolve" -> resolveLink()
            "GET playlists/public/{id}" -> s.playlists.firstOrNull { it.id == id && canSee(it) }?.let { ok(obj("playlist" to playlist(it))) }
                ?: d.post(id)?.takeIf { it.type == "playlist" }?.let { ok(obj("playlist" to post(it))) } ?: fail(404, "playlist_not_found", "پلی‌لیست پیدا نشد.")
            "GET playlists/public" -> publicPlaylists()
            "GET blog/posts" -> blogPosts()
            "GET blog/posts/{id}" -> blogPost(id!!)
            "GET blog/categories" -> ok(obj("items" to d.blogCategories.map(::blogTerm)))
            "GET vip_data" -> ok(obj("data" to obj("plans" to s.plans.map(::plan),
                "gateways" to s.gateways.map { obj("id" to it.s("id"), "name" to it.s("name"), "image" to img("1e88e5"), "icon" to "") })))
            "GET avatar/options" -> ok(obj("data" to obj(
                "default_avatars" to s.avatars.map { obj("id" to it.l("id"), "title" to it.s("title"), "url" to img(it.s("color"))) },
                "current_avatar" to u?.let { obj("type" to "default", "default_avatar_id" to it.avatarId, "url" to avatar(it)) })))
            "POST auth" -> otp()
            "POST loginByUsernameEmailPhone" -> login()
            "POST users/register" -> register()
            "GET users/profile" -> userProfile()
            "POST users/profile/update" -> updateProfile()
            "POST editUser" -> editUser()
            "GET artists/followed" -> ok(JsonArray(s.follows[user().id].orEmpty().reversed().mapNotNull(d::artist).map(::artist)))
            "POST artists/follow-toggle" -> followArtist()
            "GET playlists/my" -> user().let { me -> paged(s.playlists.filter { it.ownerId == me.id }.reversed(), 20, "playlists", "success" to true) { playlist(it) } }
            "GET playlists/followed" -> paged(followedPlaylists(user()), 20, "playlists", "success" to true) { it }
            "POST playlists/create", "POST playlists/update" -> savePlaylist()
            "POST playlists/delete" -> ownPlaylist().let { s.playlists.remove(it); ok(obj("success" to true, "message" to "پلی‌لیست حذف شد.")) }
            "POST playlists/follow" -> followPlaylist()
            "POST playlists/items/add" -> addItem()
            "POST playlists/items/remove" -> ownPlaylist().let { pl ->
                val item = pl.items.firstOrNull { it.itemId == r.param("item_id").toLongOrNull() } ?: return failure("آیتم پیدا نشد.")
                pl.items -= item
                ok(obj("success" to true, "message" to "از پلی‌لیست حذف شد.", "items_count" to pl.items.size))
            }
            "GET posts/liked" -> ok(obj("data" to s.likes[user().id].orEmpty().reversed().mapNotNull(d::post).map { post(it) }))
            "POST posts/like-toggle" -> likePost()
            "GET get_notifications" -> notifications()
            "POST set_notification_status" -> setNotificationStatus()
            "POST save_fcm_token" -> r.param("fcm_token").let { t ->
                if (t.isBlank()) failure("توکن خالی است.") else { s.fcmTokens[t] = u?.id ?: 0L; ok(obj("success" to true)) }
            }
            "POST remove_fcm_token" -> ok(obj("success" to true, "removed" to (s.fcmTokens.remove(r.param("fcm_token")) != null)))
            "POST track/session" -> { s.sessionEvents += JsonObject(r.body + ("install_id" to JsonPrimitive(r.headers["x-install-id"].orEmpty()))); ok(obj("success" to true)) }
            "POST track/errors" -> { s.errorReports += r.body; ok(obj("success" to true, "received" to ((r.body["reports"] as? JsonArray)?.size ?: 0))) }
            "GET vip/getTransactions" -> user().let { me -> paged(s.transactions.filter { it.userId == me.id }.reversed(), 10, "data") { tx(it) } }
            "POST verify_coupon" -> verifyCoupon()
            "POST create_transaction" -> createTransaction()
            "GET userInfo" -> u?.let { ok(JsonObject(mapOf("success" to JsonPrimitive(true)) + subscription(it) + ("user" to sessionUser(it)))) }
                ?: ok(obj("success" to false, "code" to "invalid_token", "message" to "نشست شما معتبر نیست.", "has_active_sub" to false))
            else -> if (p.startsWith("media/") || p.startsWith("attest/")) Media.api(this, p) else fail(404, "rest_no_route", "No route: ${r.method} ${r.path}")
        }
    }

    fun user(): User = u ?: throw Halt(fail(401, "rest_forbidden", "برای این کار ابتدا وارد حساب کاربری شوید."))
    private fun failure(message: String) = ok(obj("success" to false, "message" to message))
    fun img(color: String) = "${s.baseUrl}/music/stub/img/$color.png"
    private fun colorOf(id: Long) = COLORS[(id % COLORS.size).toInt()]
    private fun String.flag() = trim().lowercase() in setOf("1", "true", "yes", "on")

    /** One page of [list] under [key], with "pagination"; "limit" wins over "per_page". */
    private fun <T> paged(list: List<T>, perPage: Int, key: String, vararg extra: Pair<String, Any?>, map: (T) -> Any?): Reply {
        val per = (q["limit"] ?: q["per_page"])?.toIntOrNull()?.coerceIn(1, 100) ?: perPage
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pages = (list.size + per - 1) / per
        return ok(obj(*extra, key to list.drop((page - 1) * per).take(per).map(map), "pagination" to obj(
            "current_page" to page, "per_page" to per, "total_items" to list.size, "total" to list.size,
            "total_pages" to pages, "has_more" to (page < pages), "has_next" to (page < pages))))
    }

    /** config.json's data with the test's overrides and this request's viewer. */
    fun config(): JsonObject = JsonObject(d.obj("config")["data"]!!.jsonObject + s.configOverrides +
        ("viewer" to obj("id" to (u?.id ?: 0), "is_logged_in" to (u != null), "is_subscriber" to s.isSubscriber(u))))

    private fun layout(key: String, outKey: String): JsonObject {
        val home = d.obj("home")
        val sections = home.list(key).map { sec ->
            val items = when {
                sec["artists"] != null -> sec.ids("artists").mapNotNull(d::artist).map(::artistItem)
                sec["ids"] != null -> sec.ids("ids").mapNotNull(d::post).map { post(it) }
                else -> filterPosts((sec["query"] as? JsonObject).orEmpty().mapValues { (it.value as JsonPrimitive).content }).take(10).map { post(it) }
            }
            JsonObject(sec - setOf("ids", "query", "artists") + ("data" to JsonArray(items)))
        }
        if (key != "sections") return obj(outKey to sections)
        return obj("featuredMusics" to home.ids("featured").mapNotNull(d::post).map { post(it) }, outKey to sections, "genres" to d.genres.map(::term))
    }

    // ---- content ----

    private fun term(t: Term) = obj("id" to t.id, "name" to t.name, "slug" to t.slug, "image" to img(colorOf(t.id)))
    private fun terms(all: List<Term>, ids: List<Long>) = ids.mapNotNull { id -> all.firstOrNull { it.id == id } }.map(::term)
    private fun artistRef(a: Artist) = obj("id" to a.id, "term_id" to a.id, "name" to a.name, "slug" to a.slug, "image" to img(colorOf(a.id)))
    private fun followers(a: Artist) = a.followers + s.follows.values.count { a.id in it }

    private fun artist(a: Artist) = JsonObject(artistRef(a) + obj(
        "bio" to a.bio, "followers" to followers(a), "is_followed" to (u != null && a.id in s.follows[u.id].orEmpty()),
        "artist_insta" to a.insta, "works_count" to d.posts.count { a.id in it.artists }))

    /** An artist as a content card (home and explore rails, search). */
    private fun artistItem(a: Artist) = obj("id" to a.id, "title" to a.name, "name" to a.name, "type" to "artist", "is_collection" to false,
        "image" to img(colorOf(a.id)), "artist" to artistRef(a), "followers" to followers(a), "link" to "$SITE/artist/${a.slug}/")

    fun views(p: Post) = p.views + (s.views[p.id] ?: 0)

    /** A post as the app's content JSON reads it (ContentJson.toContentSummary, toTracks, loadCollection). */
    fun post(p: Post, deep: Boolean = true): JsonObject {
        val artists = p.artists.mapNotNull(d::artist)
        val gated = "$MEDIA?post=${p.id}"
        val m = linkedMapOf<String, Any?>(
            "id" to p.id, "title" to p.title, "slug" to p.slug, "type" to p.type, "type_slug" to p.type,
            "excerpt" to p.excerpt, "lyrics" to p.lyrics, "image" to img(colorOf(p.id)), "cover" to img(colorOf(p.id + 5)),
            "artist" to artists.firstOrNull()?.let(::artistRef), "artists" to artists.map(::artistRef),
            "genres" to terms(d.genres, p.genres), "categories" to terms(d.categories, p.categories), "tags" to terms(d.tags, p.tags),
            "requires_vip" to p.vip, "is_collection" to p.isCollection, "release_date" to p.date, "link" to "$SITE/${p.type}/${p.slug}/",
            "views" to views(p), "likes_count" to s.likes.values.count { p.id in it }, "is_liked" to (u != null && p.id in s.likes[u.id].orEmpty()))
        if (p.isPlayable) m += mapOf("duration" to p.duration, "stream_url" to gated, "download_url" to gated,
            "playback_urls" to mapOf("auto" to gated, "320" to "$gated&quality=320", "128" to "$gated&quality=128"))
        p.album?.let(d::post)?.let { m["album"] = mapOf("id" to it.id, "title" to it.title) }
        if (p.type == "video") m += mapOf("video_genres" to terms(d.genres, p.genres).map { it.s("name") },
            "video_streams" to listOf(720, 360).map { h -> mapOf("label" to "${h}p", "height" to h, "url" to "$gated&quality=$h") })
        if (p.isCollection) {
            m["tracks_count"] = p.tracks.size
            if (deep) m["tracks"] = p.tracks.mapNotNull(d::post).map { post(it, false) }
        }
        if (p.type == "playlist") s.officialFollowers[p.id].orEmpty().let { f ->
            m += mapOf("name" to p.title, "description" to p.excerpt, "is_official" to true, "is_public" to true,
                "followers_count" to f.size, "is_followed" to (u?.id in f), "can_follow" to true)
        }
        return j(m) as JsonObject
    }

    /** Archive filters: type, post_type_id, special, trend, search/s, artist(_id/_term_id), genre(_id), category, tag, vip, exclude, orderby, order. */
    fun filterPosts(f: Map<String, String>): List<Post> {
        fun ids(vararg keys: String, slug: (String) -> Long? = { null }) = keys.mapNotNull { f[it]?.takeIf(String::isNotBlank) }
            .flatMap { it.split(',') }.mapNotNull { x -> x.trim().toLongOrNull() ?: slug(x.trim().lowercase()) }.toSet()
        fun bySlug(list: List<Term>): (String) -> Long? = { x -> list.firstOrNull { it.slug == x }?.id }
        val types = (f["type"] ?: f["post_type"]).orEmpty().split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() } +
            ids("post_type_id").mapNotNull { id -> d.types.firstOrNull { it.id == id }?.slug }
        val artists = ids("artist", "artist_id", "artist_term_id", "artist_ids") { x -> d.artists.firstOrNull { it.slug == x }?.id }
        val genres = ids("genre", "genre_id", "genres", slug = bySlug(d.genres))
        val cats = ids("category", "category_id", "cat", "categories", slug = bySlug(d.categories))
        val tags = ids("tag", "tag_id", "tags", slug = bySlug(d.tags))
        val exclude = ids("exclude", "exclude_ids")
        val text = (f["search"] ?: f["s"]).orEmpty().trim()
        fun List<Long>.hits(set: Set<Long>) = set.isEmpty() || any { it in set }
        val list = d.posts.filter { p ->
            (if (types.isEmpty()) p.type != "episode" else p.type in types) && (f["special"]?.flag() != true || p.special) &&
                (f["trend"]?.flag() != true || p.trend) && (f["vip"].isNullOrBlank() || p.vip == f["vip"]!!.flag()) &&
                p.artists.hits(artists) && p.genres.hits(genres) && p.categories.hits(cats) && p.tags.hits(tags) &&
                p.id !in exclude && (text.isEmpty() || matches(p, text))
        }.let { l ->
            when (f["orderby"].orEmpty().lowercase()) {
                "views", "popular", "most_viewed" -> l.sortedByDescending(::views)
                "title" -> l.sortedByDescending { it.title }
                "rand", "random" -> l.shuffled()
                else -> l.sortedWith(compareByDescending<Post> { it.date }.thenByDescending { it.id })
            }
        }
        return if (f["order"].equals("asc", true)) list.reversed() else list
    }

    private fun matches(p: Post, text: String) = (listOf(p.title, p.slug, p.excerpt) + p.artists.mapNotNull { d.artist(it)?.name } +
        p.tags.mapNotNull { id -> d.tags.firstOrNull { it.id == id }?.name }).any { it.contains(text, true) }

    /** Posts grouped as the app's "by_type" lists read them. */
    private fun byType(posts: List<Post>) = d.types.mapNotNull { t ->
        posts.filter { it.type == t.slug }.takeIf { it.isNotEmpty() }
            ?.let { list -> obj("type" to obj("id" to t.id, "slug" to t.slug, "name" to t.name), "items" to list.map { post(it) }) }
    }

    private fun artistPage(): Reply {
        val a = q["artist_id"]?.toLongOrNull()?.let(d::artist) ?: d.artists.firstOrNull { it.slug == q["slug"] }
            ?: return fail(404, "artist_not_found", "هنرمند پیدا نشد.")
        val works = d.posts.filter { a.id in it.artists && it.type != "episode" }.sortedByDescending { it.date }
        return ok(obj("artist" to artist(a), "works" to obj("by_type" to byType(works), "total" to works.size)))
    }

    private fun recommendations(): Reply {
        val seed = d.post(q["seed_post_id"]?.toLongOrNull())
        fun set(k: String, extra: List<Long>?) = q[k].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet() + extra.orEmpty()
        val (artists, genres) = set("artist_ids", seed?.artists) to set("genre_ids", seed?.genres)
        val (tags, cats) = set("tag_ids", seed?.tags) to set("category_ids", seed?.categories)
        val exclude = set("exclude_ids", listOfNotNull(seed?.id))
        val items = d.posts.filter { it.type == "single" && it.id !in exclude }.sortedWith(compareByDescending<Post> { p ->
            3 * p.artists.count { it in artists } + 2 * p.genres.count { it in genres } + p.tags.count { it in tags } + p.categories.count { it in cats }
        }.thenByDescending(::views)).take(q["limit"]?.toIntOrNull()?.coerceIn(1, 30) ?: 10)
        return ok(obj("items" to items.map { post(it) }))
    }

    private fun search(): Reply {
        val text = q["s"].orEmpty().trim()
        val posts = if (text.isEmpty()) emptyList() else d.posts.filter { matches(it, text) }.sortedByDescending(::views)
        val artists = if (text.isEmpty()) emptyList() else d.artists.filter { it.name.contains(text, true) }
        val groups = byType(posts) + listOfNotNull(artists.takeIf { it.isNotEmpty() }
            ?.let { obj("type" to obj("slug" to "artist", "name" to "Artists"), "items" to it.map(::artistItem)) })
        val playlists = s.playlists.filter { text.isNotEmpty() && visible(it) && (it.name.contains(text, true) || it.description.contains(text, true)) }
            .take(q["playlists_limit"]?.toIntOrNull() ?: 12).map(::playlist)
        val genres = d.genres.filter { text.isNotEmpty() && it.name.contains(text, true) }.map(::term)
        return ok(obj("items" to posts.map { post(it) }, "grouped" to obj("by_type" to groups, "genres" to genres), "playlists" to playlists))
    }

    /** A site URL (https://app.example/music/...) as the app path that opens it: music/ID, artist/ID, blog/ID, user/NAME ... */
    private fun resolveLink(): Reply {
        val uri = runCatching { URI(r.param("url").trim()) }.getOrNull()
        val segs = uri?.path.orEmpty().split('/').filter { it.isNotBlank() }.let { if (it.firstOrNull() == "music") it.drop(1) else it }
        val legacy = StubServer.parseQuery(uri?.rawQuery)["p"]?.toLongOrNull()
        fun post(x: String?) = d.posts.firstOrNull { it.slug == x || it.id.toString() == x }?.let { "music/${it.id}" }
        val (head, arg) = segs.firstOrNull() to segs.getOrNull(1)
        val path = when {
            legacy != null -> d.post(legacy)?.let { "music/${it.id}" }
            head == null -> "home"
            head == "playlists" -> arg?.toLongOrNull()?.let { "user-playlist/$it" }
            head == "artist" || head == "artists" -> d.artists.firstOrNull { it.slug == arg || it.id.toString() == arg }?.let { "artist/${it.id}?slug=${it.slug}" }
            head == "blog" -> if (arg == null) "blog" else d.blogPosts.firstOrNull { it.slug == arg || it.id.toString() == arg }?.let { "blog/${it.id}" }
            head == "user" -> s.users.firstOrNull { it.slug == arg }?.let { "user/${it.slug}" }
            head == "vip" || head == "subscription" -> "subscription"
            arg != null && d.types.any { it.slug == head } -> post(arg)
            else -> post(head)
        }
        return ok(if (path != null) obj("status" to true, "path" to path) else obj("status" to false, "message" to "لینک شناخته نشد."))
    }

    // ---- playlists ----

    private fun visible(pl: Playlist) = pl.isPublic && pl.status == "approved"
    private fun canSee(pl: Playlist) = visible(pl) || pl.ownerId == u?.id
    private fun approval(pl: Playlist) = obj("status" to pl.status, "label" to if (pl.status == "approved") "تایید شده" else "در انتظار تایید",
        "is_visible_publicly" to visible(pl))

    fun playlist(pl: Playlist): JsonObject = obj(
        "id" to pl.id, "type" to "playlist", "user_id" to pl.ownerId, "name" to pl.name, "title" to pl.name,
        "description" to pl.description, "is_public" to pl.isPublic, "is_official" to false, "items_count" to pl.items.size,
        "owner" to s.users.firstOrNull { it.id == pl.ownerId }?.let { obj("id" to it.id, "name" to it.displayName.ifBlank { it.slug }, "username" to it.slug, "avatar" to avatar(it)) },
        "tracks" to pl.items.mapNotNull { item -> d.post(item.postId)?.let { obj("item_id" to item.itemId, "post" to post(it, false)) } },
        "followers_count" to pl.followers.size, "is_followed" to (u?.id in pl.followers), "can_follow" to (u?.id != pl.ownerId),
        "approval" to approval(pl), "link" to "$SITE/playlists/${pl.id}/")

    private fun publicPlaylists(): Reply {
        val filter = q["filter"].orEmpty().ifBlank { "all" }
        val text = q["search"].orEmpty().trim()
        val official = d.posts.filter { it.type == "playlist" }.map { post(it) }
        val users = s.playlists.filter(::visible).reversed().map(::playlist)
        val list = when (filter) { "official" -> official; "user" -> users; else -> official + users }
            .filter { text.isEmpty() || it.s("name").contains(text, true) || it.s("description").contains(text, true) }
        val available = (config()["playlists"] as? JsonObject)?.get("filters") ?: JsonArray(emptyList())
        return paged(list, 12, "playlists", "filters" to obj("filter" to filter, "search" to text, "available" to available)) { it }
    }

    private fun followedPlaylists(me: User) = d.posts.filter { it.type == "playlist" && me.id in s.officialFollowers[it.id].orEmpty() }.map { post(it) } +
        s.playlists.filter { me.id in it.followers && canSee(it) }.map(::playlist)

    private fun ownPlaylist(): Playlist {
        val me = user()
        val pl = s.playlists.firstOrNull { it.id == r.param("playlist_id").toLongOrNull() } ?: throw Halt(failure("پلی‌لیست پیدا نشد."))
        return if (pl.ownerId == me.id) pl else throw Halt(failure("این پلی‌لیست مال شما نیست."))
    }

    private fun savePlaylist(): Reply {
        val creating = r.path.endsWith("create")
        val me = user()
        val existing = if (creating) null else ownPlaylist()
        val name = r.param("name").trim().ifBlank { return failure("نام پلی‌لیست را وارد کنید.") }
        val isPublic = r.param("is_public").flag()
        val pl = existing ?: Playlist(s.newId(), me.id, name, "", isPublic, "approved").also { s.playlists += it }
        val needsReview = (config()["playlists"] as? JsonObject)?.b("approval_required") == true
        if (isPublic && (creating || !pl.isPublic)) pl.status = if (needsReview) "pending" else "approved"
        pl.name = name
        pl.description = r.param("description").trim()
        pl.isPublic = isPublic
        return ok(obj("success" to true, "message" to if (creating) "پلی‌لیست ساخته شد." else "پلی‌لیست ویرایش شد.",
            "playlist_id" to pl.id, "approval" to approval(pl), "playlist" to playlist(pl)))
    }

    private fun followPlaylist(): Reply {
        val me = user()
        val id = r.param("playlist_id").toLongOrNull()
        val follow = r.param("follow").flag()
        val set = s.playlists.firstOrNull { it.id == id && canSee(it) }?.let { pl ->
            if (pl.ownerId == me.id) return failure("پلی‌لیست خودتان را نمی‌توانید دنبال کنید.") else pl.followers
        } ?: d.post(id)?.takeIf { it.type == "playlist" }?.let { s.officialFollowers.getOrPut(it.id) { mutableSetOf() } }
            ?: return failure("پلی‌لیست پیدا نشد.")
        if (follow) set += me.id else set -= me.id
        return ok(obj("success" to true, "is_followed" to follow, "followers_count" to set.size,
            "message" to if (follow) "پلی‌لیست دنبال شد." else "دنبال کردن لغو شد."))
    }

    private fun addItem(): Reply {
        val pl = ownPlaylist()
        val p = d.post(r.param("post_id").toLongOrNull())?.takeIf { it.isPlayable } ?: return failure("آهنگ پیدا نشد.")
        if (pl.items.any { it.postId == p.id }) return failure("این آهنگ در پلی‌لیست هست.")
        val item = s.addItem(pl, p.id, r.param("track_index").toIntOrNull() ?: -1)
        return ok(obj("success" to true, "message" to "به پلی‌لیست اضافه شد.", "item_id" to item.itemId, "items_count" to pl.items.size, "playlist" to playlist(pl)))
    }

    // ---- likes, follows, notifications ----

    private fun toggle(set: MutableSet<Long>, id: Long) = if (id in set) { set -= id; false } else { set += id; true }

    private fun likePost(): Reply {
        val me = user()
        val p = d.post(r.param("post_id").toLongOrNull()) ?: return fail(404, "rest_post_invalid_id", "محتوا پیدا نشد.")
        val liked = toggle(s.likes.getOrPut(me.id) { LinkedHashSet() }, p.id)
        return ok(obj("success" to true, "liked" to liked, "likes_count" to s.likes.values.count { p.id in it }))
    }

    private fun followArtist(): Reply {
        val me = user()
        val a = d.artist(r.param("artist_id").toLongOrNull()) ?: return fail(404, "artist_not_found", "هنرمند پیدا نشد.")
        val followed = toggle(s.follows.getOrPut(me.id) { LinkedHashSet() }, a.id)
        return ok(obj("success" to true, "action" to if (followed) "follow" else "unfollow",
            "artist" to obj("id" to a.id, "is_followed" to followed, "followers" to followers(a))))
    }

    private fun myNotifications() = s.notifications.filter { it.l("user") == 0L || it.l("user") == u?.id }.sortedByDescending { it.s("created_at") }

    private fun notifications(): Reply {
        val read = u?.let { s.readNotifications[it.id] }.orEmpty()
        return ok(obj("notifs" to myNotifications().map { JsonObject(it - "user" + ("is_read" to JsonPrimitive(it.s("uuid") in read))) },
            "read_by_user" to read.toList()))
    }

    private fun setNotificationStatus(): Reply {
        val read = s.readNotifications.getOrPut(user().id) { mutableSetOf() }
        val key = r.param("uuid").trim()
        if (key == "read_all") read += myNotifications().map { it.s("uuid") }
        else read += myNotifications().firstOrNull { it.s("uuid") == key || it.s("id") == key }?.s("uuid") ?: return failure("اعلان پیدا نشد.")
        return ok(obj("success" to true, "message" to "اعلان‌ها به‌روز شد."))
    }

    // ---- accounts ----

    fun avatar(x: User) = img(s.avatars.firstOrNull { it.l("id") == x.avatarId.toLong() }?.s("color") ?: colorOf(x.id))

    /** The subscription fields of userInfo (and of the signed-in user). */
    private fun subscription(x: User): JsonObject {
        val now = System.currentTimeMillis()
        val exp = s.subscriptions[x.id]
        val active = exp != null && exp > now
        return obj("has_active_sub" to active, "is_expired" to (exp != null && !active),
            "sub_daysRemain" to if (active) ((exp!! - now + StubServer.DAY_MS - 1) / StubServer.DAY_MS).toInt() else 0,
            "expiration_date" to exp?.let { DATE.format(Instant.ofEpochMilli(it).atZone(TEHRAN)) }.orEmpty(),
            "expiration_timestamp" to exp?.div(1000), "server_now_timestamp" to now / 1000)
    }

    private fun sessionUser(x: User): JsonObject = JsonObject(obj(
        "id" to x.id, "username" to x.username, "display_name" to x.displayName.ifBlank { x.username }, "email" to x.email,
        "phone" to x.phone, "avatar_url" to avatar(x), "avatar_default_id" to x.avatarId, "profile_username" to x.slug,
        "is_subscriber" to s.isSubscriber(x),
        "subscription_state" to when { s.isSubscriber(x) -> "active"; s.subscriptions[x.id] != null -> "expired"; else -> "none" },
    ) + subscription(x))

    private fun signedIn(x: User, code: String, message: String): Reply {
        r.param("fcm_token").takeIf { it.isNotBlank() }?.let { s.fcmTokens[it] = x.id }
        return ok(obj("code" to code, "success" to true, "message" to message,
            "data" to obj("token" to s.newSession(x), "user_id" to x.id, "user" to sessionUser(x))))
    }

    private fun refused(code: String, message: String) = ok(obj("code" to code, "success" to false, "message" to message))

    /**
     * SMS sign-in STAND-IN: no SMS is sent. auth?phone= makes a 6-digit one-time code (valid 2
     * minutes) and writes it to StubServer.log (and stdout); auth?phone=&user_otp= checks it once,
     * signing in the user with that phone or creating one.
     */
    private fun otp(): Reply {
        val phone = normalizePhone(r.param("phone")).ifBlank { return refused("400", "شماره موبایل معتبر نیست.") }
        val given = r.param("user_otp").trim()
        if (given.isEmpty()) {
            val code = s.randomDigits(6)
            s.otps[phone] = code to System.currentTimeMillis() + 120_000
            "SMS stand-in: one-time code $code for $phone".let { s.log += it; println(it) }
            return ok(obj("code" to "200", "success" to true, "message" to "کد تایید ارسال شد.", "expires_in" to 120))
        }
        val saved = s.otps[phone]
        if (saved == null || saved.second < System.currentTimeMillis() || saved.first != given) return refused("401", "کد تایید نامعتبر یا منقضی است.")
        s.otps.remove(phone)
        val existing = s.users.firstOrNull { normalizePhone(it.phone) == phone }
        val x = existing ?: run {
            var name = "user${phone.takeLast(4)}"
            while (taken(name)) name += "1"
            User(s.users.maxOf { it.id } + 1, name, null, "", phone, "", 1, false, LocalDate.now().toString()).also { s.users += it }
        }
        return signedIn(x, if (existing == null) "202" else "200", "خوش آمدید.")
    }

    private fun login(): Reply {
        val ident = r.param("username").trim()
        val password = r.param("password")
        if (ident.isEmpty() || password.isEmpty()) return refused("400", "نام کاربری و رمز عبور را وارد کنید.")
        val phone = normalizePhone(ident)
        val x = s.users.firstOrNull {
            it.username.equals(ident, true) || (it.email.isNotBlank() && it.email.equals(ident, true)) || (phone.isNotEmpty() && normalizePhone(it.phone) == phone)
        }
        if (x == null || x.password.isNullOrEmpty() || x.password != password) return refused("401", "نام کاربری یا رمز عبور اشتباه است.")
        return signedIn(x, "200", "ورود موفق بود.")
    }

    private fun taken(name: String, except: User? = null) = s.users.any { it !== except && (it.username.equals(name, true) || it.slug.equals(name, true)) }
    private fun badEmail(e: String) = !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)
    private fun emailTaken(e: String, except: User? = null) = s.users.any { it !== except && it.email.equals(e, true) }

    private fun register(): Reply {
        val (name, email, password) = Triple(r.param("username").trim(), r.param("email").trim(), r.param("password"))
        return when {
            !USERNAME.matches(name) -> refused("400", "نام کاربری باید ۳ تا ۳۰ حرف لاتین، رقم، نقطه یا زیرخط باشد.")
            taken(name) -> refused("409", "این نام کاربری قبلاً ثبت شده است.")
            email.isNotEmpty() && badEmail(email) -> refused("400", "ایمیل معتبر نیست.")
            email.isNotEmpty() && emailTaken(email) -> refused("409", "این ایمیل قبلاً ثبت شده است.")
            password.length < 6 -> refused("400", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
            else -> User(s.users.maxOf { it.id } + 1, name, password, email, "", name, 1, false, LocalDate.now().toString())
                .also { s.users += it }.let { signedIn(it, "201", "ثبت نام با موفقیت انجام شد.") }
        }
    }

    private fun profile(t: User) = obj(
        "id" to t.id, "username" to t.slug, "display_name" to t.displayName.ifBlank { t.slug }, "avatar_url" to avatar(t),
        "profile_url" to "$SITE/user/${t.slug}/", "is_private" to t.isPrivate, "is_owner" to (t.id == u?.id),
        "is_locked" to (t.isPrivate && t.id != u?.id), "playlists_count" to s.playlists.count { it.ownerId == t.id && canSee(it) },
        "joined_label" to t.joined)

    private fun userProfile(): Reply {
        val name = q["username"].orEmpty().trim()
        val t = when {
            name.isNotEmpty() -> s.users.firstOrNull { it.slug.equals(name, true) }
            q["user_id"] != null -> s.users.firstOrNull { it.id == q["user_id"]?.toLongOrNull() }
            else -> u
        } ?: return ok(obj("success" to false, "code" to "user_not_found", "message" to "کاربر پیدا نشد."))
        val list = if (t.isPrivate && t.id != u?.id) emptyList() else s.playlists.filter { it.ownerId == t.id && canSee(it) }.reversed()
        return paged(list, 20, "playlists", "success" to true, "profile" to profile(t)) { playlist(it) }
    }

    private fun updateProfile(): Reply {
        val me = user()
        r.body["username"]?.let { v ->
            val name = (v as? JsonPrimitive)?.contentOrNull.orEmpty().trim()
            if (!USERNAME.matches(name)) return ok(obj("success" to false, "code" to "invalid_username", "message" to "نام کاربری معتبر نیست."))
            if (taken(name, me)) return ok(obj("success" to false, "code" to "username_taken", "message" to "این نام کاربری را کس دیگری دارد."))
            me.slug = name
        }
        r.body["is_private"]?.let { me.isPrivate = (it as? JsonPrimitive)?.contentOrNull.orEmpty().flag() }
        return ok(obj("success" to true, "message" to "تنظیمات پروفایل ذخیره شد.", "profile" to profile(me)))
    }

    private fun editUser(): Reply {
        val me = u ?: s.sessions[r.param("token")]?.let { id -> s.users.firstOrNull { it.id == id } }
            ?: return refused("401", "برای این کار ابتدا وارد حساب کاربری شوید.")
        val newEmail = r.param("newEmail").trim()
        val password = r.param("password")
        val avatarId = r.param("default_avatar_id").toIntOrNull()
        return when {
            r.param("id").isNotBlank() && r.param("id") != me.id.toString() -> refused("403", "اجازه ویرایش این حساب را ندارید.")
            r.param("email").isNotBlank() && !r.param("email").equals(me.email, true) -> refused("403", "ایمیل فعلی درست نیست.")
            newEmail.isNotEmpty() && badEmail(newEmail) -> refused("400", "ایمیل جدید معتبر نیست.")
            newEmail.isNotEmpty() && emailTaken(newEmail, me) -> refused("409", "این ایمیل قبلاً ثبت شده است.")
            password.isNotEmpty() && password.length < 6 -> refused("400", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
            avatarId != null && s.avatars.none { it.l("id") == avatarId.toLong() } -> refused("400", "آواتار پیدا نشد.")
            else -> {
                r.param("name").trim().takeIf { it.isNotEmpty() }?.let { me.displayName = it }
                if (newEmail.isNotEmpty()) me.email = newEmail
                if (password.isNotEmpty()) me.password = password
                avatarId?.let { me.avatarId = it }
                ok(obj("code" to "200", "success" to true, "message" to "اطلاعات با موفقیت ویرایش شد.", "avatar_url" to avatar(me),
                    "avatar_default_id" to me.avatarId, "user" to sessionUser(me)))
            }
        }
    }

    // ---- blog ----

    private fun blogTerm(t: Term) = obj("id" to t.id, "name" to t.name, "slug" to t.slug, "description" to t.description, "parent" to t.parent,
        "count" to d.blogPosts.count { t.id in it.categories || t.id in it.tags })

    private fun blog(e: BlogEntry): JsonObject {
        val text = e.content.replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
        return obj("id" to e.id, "slug" to e.slug, "title" to e.title, "excerpt" to text.take(140), "content_text" to text,
            "content_html" to e.content, "link" to "$SITE/blog/${e.slug}/", "published_at" to e.date, "modified_at" to e.date,
            "image_url" to img(colorOf(e.id)), "image_alt" to e.title,
            "author" to d.blogAuthors.firstOrNull { it.id == e.author }?.let { obj("id" to it.id, "name" to it.name, "slug" to it.slug, "avatar_url" to img(colorOf(it.id))) },
            "categories" to d.blogCategories.filter { it.id in e.categories }.map(::blogTerm), "tags" to d.blogTags.filter { it.id in e.tags }.map(::blogTerm),
            "comment_count" to e.comments, "views" to e.views, "reading_minutes" to maxOf(1, text.split(' ').size / 200))
    }

    /** Blog filters: category and tag (id or slug; a category includes its children), search, author, after, before, orderby, order. */
    private fun blogPosts(): Reply {
        fun id(list: List<Term>, v: String?) = v?.takeIf { it.isNotBlank() }?.let { x -> list.firstOrNull { it.slug == x || it.id.toString() == x }?.id ?: -1L }
        val cats = id(d.blogCategories, q["category"])?.let { c -> setOf(c) + d.blogCategories.filter { it.parent == c }.map { it.id } }
        val (tag, author) = id(d.blogTags, q["tag"]) to id(d.blogAuthors, q["author"])
        val text = q["search"].orEmpty().trim()
        val list = d.blogPosts.filter { e ->
            (cats == null || e.categories.any { it in cats }) && (tag == null || tag in e.tags) && (author == null || e.author == author) &&
                (text.isEmpty() || e.title.contains(text, true) || e.content.contains(text, true)) &&
                e.date >= q["after"].orEmpty() && (q["before"].isNullOrBlank() || e.date <= q["before"]!!)
        }.sortedWith(when (q["orderby"].orEmpty().lowercase()) {
            "views", "popular", "most_viewed" -> compareBy { it.views }
            "comment_count", "comments" -> compareBy { it.comments }
            "title" -> compareBy { it.title }
            else -> compareBy<BlogEntry> { it.date }
        })
        return paged(if (q["order"].equals("asc", true)) list else list.reversed(), 12, "items") { blog(it) }
    }

    private fun blogPost(id: Long): Reply {
        val e = d.blogPosts.firstOrNull { it.id == id } ?: return fail(404, "rest_post_invalid_id", "نوشته پیدا نشد.")
        val related = d.blogPosts.filter { it.id != id && it.categories.any { c -> c in e.categories } }
            .take(q["related_per_page"]?.toIntOrNull()?.coerceIn(1, 20) ?: 6)
        return ok(obj("post" to blog(e), "related" to related.map(::blog)))
    }

    // ---- VIP shop (payment STAND-IN: see Media.gateway; nothing here grants a subscription) ----

    private fun price(p: JsonObject) = p.l("discounted_price").takeIf { it > 0 } ?: p.l("price")

    private fun plan(p: JsonObject) = obj("id" to p.s("id"), "name" to p.s("name"), "description" to p.s("description"), "days" to p.l("days"),
        "price" to p.l("price").toString(), "discounted_price" to p.l("discounted_price").takeIf { it > 0 }?.toString(),
        "real_price" to p.l("price").toString(), "currency" to "تومان", "list_order" to p.l("list_order"))

    /** The percentage of coupon [code], or null and the refusal to send back. */
    private fun coupon(code: String): Pair<Int?, String> {
        val c = s.coupons.firstOrNull { it.s("code").equals(code.trim(), true) } ?: return null to "کد تخفیف نامعتبر است."
        return if (c.b("valid")) c.l("percent").toInt() to "" else null to c.s("message")
    }

    private fun verifyCoupon(): Reply {
        val plan = s.plans.firstOrNull { it.s("id") == r.param("plan_id") } ?: return ok(obj("success" to false, "data" to obj("msg" to "پلن پیدا نشد.")))
        val (percent, refusal) = coupon(r.param("discount_code"))
        if (percent == null) return ok(obj("success" to false, "data" to obj("msg" to refusal)))
        val off = price(plan) * percent / 100
        return ok(obj("success" to true, "data" to obj("code" to r.param("discount_code").trim().uppercase(), "percentage" to percent,
            "discounted" to off.toString(), "now_price" to (price(plan) - off).toString(), "msg" to "کد تخفیف با موفقیت اعمال شد.")))
    }

    private fun createTransaction(): Reply {
        val me = user()
        val plan = s.plans.firstOrNull { it.s("id") == r.param("plan_id") } ?: return failure("پلن پیدا نشد.")
        val gateway = s.gateways.firstOrNull { it.s("id") == r.param("gateway_id") } ?: return failure("درگاه پرداخت پیدا نشد.")
        val (percent, refusal) = r.param("discount_code").trim().let { if (it.isEmpty()) 0 to "" else coupon(it) }
        if (percent == null) return failure(refusal)
        val off = price(plan) * percent / 100
        val tx = Transaction(s.newId(), "STUB-${s.randomHex(4).uppercase()}", me.id, plan.s("id"), gateway.s("id"),
            plan.l("days").toInt(), price(plan) - off, off, percent, DATE.format(Instant.now().atZone(TEHRAN)))
        s.transactions += tx
        val url = "${s.baseUrl}/music/stub/gateway/${gateway.s("path").ifBlank { "pay" }}?transaction=${tx.code}"
        return ok(obj("success" to true, "data" to obj("payment_url" to url, "transaction" to tx.code, "msg" to "تراکنش ثبت شد؛ به درگاه پرداخت بروید.")))
    }

    private fun tx(t: Transaction) = obj("id" to t.id.toString(), "transaction" to t.code, "days" to t.days, "price" to t.price.toString(),
        "status" to t.status, "gateway_id" to t.gatewayId, "plan_id" to t.planId, "created_at" to t.createdAt,
        "percentage" to t.percent.toString(), "discount" to t.discount.toString())

    companion object {
        const val MEDIA = "https://media.example/music/wp-json/mobile/v1/media/resolve"
        const val SITE = "https://app.example/music"
        private val COLORS = listOf("7c4dff", "00897b", "ffb300", "d81b60", "1e88e5", "43a047", "f4511e", "8e24aa", "3949ab", "6d4c41")
        private val TEHRAN = ZoneId.of("Asia/Tehran")
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val USERNAME = Regex("[A-Za-z0-9_.]{3,30}")

        /** 09xxxxxxxxx from any usual spelling (+98, 0098, 9xx, Persian digits); "" when it is no mobile number. */
        fun normalizePhone(raw: String): String {
            var n = raw.filter { it.isDigit() }.map { Character.getNumericValue(it) }.joinToString("")
            if (n.startsWith("0098")) n = "0" + n.drop(4) else if (n.startsWith("98") && n.length == 12) n = "0" + n.drop(2)
            if (n.length == 10 && n.startsWith("9")) n = "0$n"
            return n.takeIf { Regex("09\\d{9}").matches(it) }.orEmpty()
        }
    }
}
