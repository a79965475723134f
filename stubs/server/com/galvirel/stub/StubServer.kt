/*
 * STAND-IN: a small working replacement for the app's backend (a WordPress REST API under
 * wp-json/mobile/v1 that can't be had here). It serves the endpoints that the app's MusicSaraApi,
 * MediaUrlResolver, AudioDownloadWorker, AppAttestation, ErrorReporter and AnalyticsRepository call,
 * from the data set in stubs/data, keeping the state that writes change in memory.
 * Written from the app's callers; it is not the real backend.
 *
 * Paths: /music/wp-json/mobile/v1/... (the API, see Routes and Media), /music/stub/media/...
 * (generated audio, with HTTP Range), /music/stub/img/RRGGBB.png (solid-colour images),
 * /music/stub/gateway/... (the payment stand-in), anything else under /music/ (a plain site page).
 *
 * For tests: tokenFor(username) signs a user in, grantSubscription/revokeSubscription set the only
 * subscriptions there are, lastOtp(phone) reads the SMS stand-in's code (also in [log]),
 * attestMode makes the API ask for attestation, configOverrides changes top-level config keys.
 */
package com.galvirel.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class User(
    val id: Long, var username: String, var password: String?, var email: String, var phone: String,
    var displayName: String, var avatarId: Int, var isPrivate: Boolean, val joined: String,
) {
    /** The public profile name (users/profile/update changes it; sign-in keeps using [username]). */
    var slug: String = username
}

class PlaylistItem(val itemId: Long, val postId: Long, val title: String)

class Playlist(val id: Long, val ownerId: Long, var name: String, var description: String, var isPublic: Boolean, var status: String) {
    val items = mutableListOf<PlaylistItem>()
    val followers = mutableSetOf<Long>()
}

class Transaction(val id: Long, val code: String, val userId: Long, val planId: String, val gatewayId: String, val days: Int,
    val price: Long, val discount: Long, val percent: Int, val createdAt: String) {
    var status = "pending"
}

/** A media link issued by media/resolve: what it plays and until when. */
class Grant(val postId: Long, val quality: String, val demoSeconds: Int, val expiresAtMs: Long)

class StubServer private constructor(private val http: HttpServer) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    val api: String get() = "$baseUrl/music/wp-json/mobile/v1"

    /** Everything the stub logs (requests, one-time codes), newest last. */
    val log: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val data = StubData.load(baseUrl)

    private val random = SecureRandom()
    private var nextId = 20_000L
    @Synchronized fun newId(): Long = ++nextId
    fun randomHex(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun randomDigits(n: Int): String = (1..n).map { random.nextInt(10) }.joinToString("")

    // ---- in-memory state, seeded from accounts.json; guarded by `this` (see handle) ----
    private val accounts = data.obj("accounts")
    val users = accounts.list("users").map {
        User(it.l("id"), it.s("username"), it.s("password"), it.s("email"), it.s("phone"), it.s("display_name"),
            it.l("avatar_id").toInt(), it.b("is_private"), it.s("joined"))
    }.toMutableList()
    val avatars = accounts.list("avatars")
    val plans = accounts.list("plans")
    val gateways = accounts.list("gateways")
    val coupons = accounts.list("coupons")
    val notifications = accounts.list("notifications")
    val playlists = accounts.list("playlists").map { p ->
        Playlist(p.l("id"), p.l("owner"), p.s("name"), p.s("description"), p.b("is_public"), "approved").also { pl ->
            p.ids("items").forEach { addItem(pl, it, -1) }
            pl.followers += p.ids("followers")
        }
    }.toMutableList()
    val sessions = mutableMapOf<String, Long>()
    val likes = mutableMapOf<Long, LinkedHashSet<Long>>()
    val follows = mutableMapOf<Long, LinkedHashSet<Long>>()
    /** Followers (user ids) of the official playlists, which are posts. */
    val officialFollowers = mutableMapOf<Long, MutableSet<Long>>()
    val readNotifications = mutableMapOf<Long, MutableSet<String>>()
    val views = mutableMapOf<Long, Int>()
    val subscriptions = mutableMapOf<Long, Long>()
    val transactions = mutableListOf<Transaction>()
    val otps = mutableMapOf<String, Pair<String, Long>>()
    /** Per user: when the 24-hour free-play window started and the posts played in it. */
    val freePlays = mutableMapOf<Long, Pair<Long, MutableSet<Long>>>()
    val grants = mutableMapOf<String, Grant>()
    val attestChallenges = mutableSetOf<String>()
    val attestTokens = mutableSetOf<String>()

    /** FCM tokens saved by save_fcm_token: token to user id (0 for a guest). */
    val fcmTokens = mutableMapOf<String, Long>()
    /** Bodies posted to track/session and track/errors. */
    val sessionEvents = mutableListOf<JsonObject>()
    val errorReports = mutableListOf<JsonObject>()

    /** null: never asks for attestation; "requested" or "required": sent as X-Attest to API calls without a valid X-APP-ATTEST. */
    @Volatile var attestMode: String? = null

    /** Top-level config keys that replace those of config.json, e.g. "force_login_app" to JsonPrimitive(true). */
    val configOverrides: MutableMap<String, JsonElement> = java.util.Collections.synchronizedMap(mutableMapOf())

    fun addItem(playlist: Playlist, postId: Long, index: Int): PlaylistItem {
        val item = PlaylistItem(newId(), postId, data.post(postId)?.title.orEmpty())
        if (index in 0..playlist.items.size) playlist.items.add(index, item) else playlist.items.add(item)
        return item
    }

    // ---- calls for tests ----

    fun user(username: String): User = synchronized(this) { users.first { it.username == username } }

    /** Signs [username] in as the app's login would, returning the X-USER-TOKEN value. */
    fun tokenFor(username: String): String = synchronized(this) { newSession(user(username)) }

    fun newSession(user: User): String = "tok-${user.id}-${randomHex(12)}".also { sessions[it] = user.id }

    /** The only way a subscription comes to exist: [days] from now (0 or less leaves it expired). */
    fun grantSubscription(username: String, days: Int = 30) = synchronized(this) {
        subscriptions[user(username).id] = System.currentTimeMillis() + days * DAY_MS
        log += "subscription for $username: $days days"
    }

    fun revokeSubscription(username: String) = synchronized(this) { subscriptions.remove(user(username).id); Unit }

    /** The last one-time code sent to [phone] (any spelling the auth endpoint accepts), or null. */
    fun lastOtp(phone: String): String? = synchronized(this) { otps[Api.normalizePhone(phone)]?.first }

    fun isSubscriber(user: User?): Boolean = user != null && (subscriptions[user.id] ?: 0L) > System.currentTimeMillis()

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: JsonObject,
    ) {
        val token: String get() = headers["x-user-token"].orEmpty().trim()
        fun param(name: String): String = query[name] ?: body[name]?.let { (it as? JsonPrimitive)?.content }.orEmpty()
    }

    class Reply(
        val status: Int,
        val body: JsonElement? = null,
        val bytes: ByteArray? = null,
        val type: String = "application/json; charset=utf-8",
        val headers: Map<String, String> = emptyMap(),
    )

    /** Ends a route early with [reply] (e.g. a missing login). */
    class Halt(val reply: Reply) : RuntimeException()

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = parseQuery(uri.rawQuery)
        val raw = exchange.requestBody.readBytes().decodeToString()
        val body = when {
            raw.isBlank() -> JsonObject(emptyMap())
            raw.trimStart().startsWith("{") -> runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrDefault(JsonObject(emptyMap()))
            else -> JsonObject(parseQuery(raw).mapValues { JsonPrimitive(it.value) })
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
        val isApi = uri.path.contains("/wp-json/mobile/v1/")
        val path = if (isApi) uri.path.substringAfter("/wp-json/mobile/v1/") else uri.path
        val request = Request(exchange.requestMethod, path, query, headers, body)
        log += "${request.method} ${uri.path} ${uri.rawQuery.orEmpty()}"
        val reply = runCatching {
            synchronized(this) {
                when {
                    isApi -> Media.attest(this, request) { Routes.route(this, request) }
                    path.startsWith("/music/stub/") -> Media.serve(this, request)
                    else -> Media.sitePage(request)
                }
            }
        }.getOrElse { error ->
            if (error is Halt) error.reply else {
                log += "error: $error"
                Reply(500, obj("code" to "stub_error", "message" to error.toString(), "data" to obj("status" to 500)))
            }
        }
        send(exchange, reply, headers["range"])
    }

    /** Writes [reply]; a byte body answers a Range header with 206 (or 416). */
    private fun send(exchange: HttpExchange, reply: Reply, range: String?) {
        var status = reply.status
        var bytes = reply.bytes ?: reply.body.toString().encodeToByteArray()
        val out = exchange.responseHeaders
        out.add("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> out.add(k, v) }
        if (reply.bytes != null && status == 200) {
            out.add("Accept-Ranges", "bytes")
            val match = range?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
            if (match != null) {
                val (a, b) = match.destructured
                val size = bytes.size.toLong()
                val start = if (a.isEmpty()) (size - (b.toLongOrNull() ?: 0)).coerceAtLeast(0) else a.toLong()
                val end = if (a.isEmpty() || b.isEmpty()) size - 1 else minOf(b.toLong(), size - 1)
                if (start >= size || start > end) {
                    status = 416
                    out.add("Content-Range", "bytes */$size")
                    bytes = ByteArray(0)
                } else {
                    status = 206
                    out.add("Content-Range", "bytes $start-$end/$size")
                    bytes = bytes.copyOfRange(start.toInt(), end.toInt() + 1)
                }
            }
        }
        if (exchange.requestMethod == "HEAD") {
            out.add("Content-Length", bytes.size.toString())
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun stop() = http.stop(0)

    companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L

        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            val server = StubServer(http)
            http.createContext("/") { exchange -> exchange.use { server.handle(it) } }
            http.start()
            return server
        }

        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Runs the stub on its own: `StubServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("stub backend at ${server.api}")
            Thread.currentThread().join()
        }
    }
}
