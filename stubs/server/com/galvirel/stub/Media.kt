/*
 * STAND-IN: the stub backend's gated media (media/resolve, media/prefetch, media/view and the
 * generated files they point at), app attestation (attest/challenge, attest/verify, X-Attest),
 * generated images, plain site pages, and the payment gateway stand-in. See StubServer.
 */
package com.galvirel.stub

import com.galvirel.stub.StubServer.Reply
import com.galvirel.stub.StubServer.Request
import java.io.ByteArrayOutputStream
import java.net.URI
import java.net.URLEncoder
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Routes API calls by method and path; media/resolve and media/prefetch both go through answer,
 * which asks decide for a grant and, on success, stores a Grant under a random token in the
 * server's grants map with a 600-second expiry and returns a file URL carrying that token. serve
 * later looks the token up, answering 403 for an unknown one and 410 for an expired one, then
 * returns a generated WAV whose sample rate follows the grant's quality. prefetch passes consume
 * false, so it never adds to a user's free plays. Generated WAVs are cached by length, rate and
 * frequency.
 */
object Media {
    private const val LINK_SECONDS = 600
    private val LOGIN_POLICIES = setOf("login", "logged_in", "loggedin", "members", "member", "registered", "users", "user")
    private val cache = mutableMapOf<String, ByteArray>()

    fun api(a: Api, path: String): Reply = when ("${a.r.method} $path") {
        "GET media/resolve" -> resolve(a)
        "POST media/prefetch" -> ok(obj("items" to (a.r.body["links"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            .map { link -> JsonObject(mapOf("link" to JsonPrimitive(link)) + answer(a, link, "stream", consume = false).second) }))
        "POST media/view" -> a.s.data.post(postOf(a.r.param("link")))?.let { p ->
            a.s.views[p.id] = (a.s.views[p.id] ?: 0) + 1
            ok(obj("success" to true, "views" to a.views(p)))
        } ?: fail(404, "not_found", "محتوا پیدا نشد.")
        "POST attest/challenge" -> Base64.getEncoder().encodeToString(a.s.randomHex(32).toByteArray())
            .also { a.s.attestChallenges += it }.let { ok(obj("challenge" to it, "expires_in" to 300)) }
        "POST attest/verify" -> if (a.s.attestChallenges.remove(a.r.param("challenge")) && (a.r.body["chain"] as? JsonArray).orEmpty().isNotEmpty()) {
            ("att-" + a.s.randomHex(16)).also { a.s.attestTokens += it }.let { ok(obj("token" to it, "expires_in" to 3600)) }
        } else Reply(403, obj("code" to "attestation_invalid", "message" to "Attestation failed."))
        else -> fail(404, "rest_no_route", "No route: ${a.r.method} ${a.r.path}")
    }

    private fun postOf(link: String) = StubServer.parseQuery(runCatching { URI(link).rawQuery }.getOrNull())["post"]?.toLongOrNull()

    /** Asks API calls without a valid X-APP-ATTEST for attestation when [StubServer.attestMode] is set. */
    fun attest(s: StubServer, r: Request, next: () -> Reply): Reply {
        val mode = s.attestMode
        if (mode == null || r.path.startsWith("attest/") || r.headers["x-app-attest"] in s.attestTokens) return next()
        if (mode == "required") return Reply(401, obj("code" to "attestation_required", "message" to "App attestation required."), headers = mapOf("X-Attest" to mode))
        val reply = next()
        return Reply(reply.status, reply.body, reply.bytes, reply.type, reply.headers + ("X-Attest" to mode))
    }

    class Decision(val grant: String?, val demo: Int = 0, val code: String = "", val message: String = "", val requiresLogin: Boolean = false, val freePlays: JsonObject? = null)

    /**
     * The config's access rules for [p] (as the app's AccessPolicy reads them): subscribers get
     * everything; else VIP posts, vip_lock actions and a non-public global policy need a
     * subscription (exempt taxonomies aside), a login policy only a login. A stream that needs a
     * subscription may still play as one of the signed-in user's free_tracks_limit plays per 24
     * hours (counted by distinct post; [consume] false never takes one), else as a demo of
     * demo_seconds when the demo covers the post.
     */
    fun decide(a: Api, p: Post, purpose: String, consume: Boolean): Decision {
        val (s, u) = a.s to a.u
        if (s.isSubscriber(u)) return Decision("full")
        val cfg = a.config()
        val access = cfg["content_access"] as? JsonObject ?: JsonObject(emptyMap())
        val ex = access["exempt_taxonomies"] as? JsonObject ?: JsonObject(emptyMap())
        val exempt = p.categories.any { it in ex.ids("categories") } || p.tags.any { it in ex.ids("tags") } ||
            p.artists.any { it in ex.ids("artists") } || p.genres.any { it in ex.ids("genres") } || p.type in texts(ex["types"])
        val action = if (purpose == "download") setOf("download", "downloads") else setOf("stream", "play", "listen", "streaming")
        val targets = texts(access["global_targets"])
        val policy = access.s("global_policy").lowercase().ifBlank { "public" }
        val global = access.b("vip_enabled") && !exempt && (targets.isEmpty() || targets.any { it in action }) && policy != "public"
        val needsSub = p.vip || (!exempt && texts(cfg["vip_lock"]).any { it in action }) || (global && policy !in LOGIN_POLICIES)
        if (!needsSub && !global) return Decision("full")
        val verb = if (purpose == "download") "دانلود" else "پخش"
        if (!needsSub) return if (u != null) Decision("full") else denied(u, null, verb)
        var plays: JsonObject? = null
        if (purpose != "download") {
            val stream = cfg["stream_policy"] as? JsonObject ?: JsonObject(emptyMap())
            val limit = stream.l("free_tracks_limit").toInt()
            if (limit > 0 && u != null) {
                val now = System.currentTimeMillis()
                val window = s.freePlays[u.id]?.takeIf { now - it.first < StubServer.DAY_MS } ?: (now to mutableSetOf<Long>()).also { s.freePlays[u.id] = it }
                val fresh = p.id !in window.second && window.second.size < limit
                if (fresh && !consume) return Decision(null, code = "free_play")
                if (fresh) window.second += p.id
                plays = obj("limit" to limit, "used" to window.second.size, "remaining" to limit - window.second.size, "window_started_at" to window.first / 1000)
                if (p.id in window.second) return Decision("free", freePlays = plays)
            }
            val seconds = stream.l("demo_seconds").toInt()
            val demoCategories = texts(stream["demo_categories"])
            if (seconds > 0 && (stream.b("demo_apply_all") || p.categories.any { it.toString() in demoCategories })) {
                return Decision("demo", demo = minOf(seconds, p.duration), freePlays = plays)
            }
        }
        return denied(u, plays, verb)
    }

    private fun denied(u: User?, plays: JsonObject?, verb: String) =
        if (u == null) Decision(null, code = "login_required", message = "برای $verb این محتوا ابتدا وارد حساب کاربری شوید.", requiresLogin = true, freePlays = plays)
        else Decision(null, code = "subscription_required", message = "برای $verb این محتوا اشتراک ویژه تهیه کنید.", freePlays = plays)

    private fun texts(e: kotlinx.serialization.json.JsonElement?): Set<String> = when (e) {
        is JsonArray -> e.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim()?.lowercase() }.toSet()
        is JsonPrimitive -> e.contentOrNull.orEmpty().split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet()
        else -> emptySet()
    }

    /** The answer for one gated link: a fresh file link (ok) or the refusal, plus its HTTP status. */
    private fun answer(a: Api, link: String, purpose: String, consume: Boolean): Pair<Int, JsonObject> {
        val s = a.s
        val q = StubServer.parseQuery(runCatching { URI(link).rawQuery }.getOrNull())
        val post = s.data.post(postOf(link))?.takeIf { it.isPlayable }
            ?: return 404 to obj("ok" to false, "code" to "not_found", "message" to "فایل پیدا نشد.", "requires_login" to false)
        val d = decide(a, post, purpose, consume)
        if (d.grant == null) return 403 to obj("ok" to false, "code" to d.code, "message" to d.message, "requires_login" to d.requiresLogin, "free_plays" to d.freePlays)
        val token = s.randomHex(16)
        val quality = q["quality"].orEmpty().ifBlank { "auto" }
        s.grants[token] = Grant(post.id, quality, d.demo, System.currentTimeMillis() + LINK_SECONDS * 1000L)
        return 200 to obj(
            "ok" to true, "url" to "${s.baseUrl}/music/stub/media/$token/${post.slug}.wav", "grant" to d.grant,
            "demo_seconds" to d.demo, "expires_in" to LINK_SECONDS, "free_plays" to d.freePlays, "post" to post.id,
            "duration" to if (d.demo > 0) d.demo else post.duration,
        )
    }

    /** media/resolve?post=&purpose=stream|download[&quality=]: JSON with format=json, else a redirect to the file. */
    private fun resolve(a: Api): Reply {
        val r = a.r
        val link = "${Api.MEDIA}?${r.query.entries.joinToString("&") { "${it.key}=${it.value}" }}"
        val (status, body) = answer(a, link, r.query["purpose"].orEmpty(), consume = true)
        if (status != 200 || r.query["format"] == "json") return Reply(status, body)
        return Reply(302, body, headers = mapOf("Location" to body.s("url")))
    }

    /** Everything under /music/stub/: media files, images, the gateway. */
    fun serve(s: StubServer, r: Request): Reply {
        val rest = r.path.removePrefix("/music/stub/")
        val head = rest.substringBefore('/')
        val name = rest.substringAfter('/')
        return when {
            head == "img" && Regex("[0-9a-fA-F]{6}\\.png").matches(name) -> Reply(200, bytes = png(name.take(6)), type = "image/png")
            head == "gateway" -> gateway(s, r)
            head == "media" && name.startsWith("ad-") -> Reply(200, bytes = wav(5, 8000, 660.0), type = "audio/wav")
            head == "media" -> {
                val grant = s.grants[name.substringBefore('/')] ?: return Reply(403, obj("code" to "invalid_link", "message" to "لینک معتبر نیست."))
                if (grant.expiresAtMs < System.currentTimeMillis()) return Reply(410, obj("code" to "link_expired", "message" to "لینک منقضی شده است."))
                val post = s.data.post(grant.postId)!!
                // A demo grant serves the whole track: the app holds playback inside the grant's demo_seconds.
                val seconds = post.duration
                val rate = if (grant.quality == "128" || grant.quality == "360") 8000 else 16000
                Reply(200, bytes = wav(seconds, rate, 220.0 * 2.0.pow((post.id % 12) / 12.0)), type = "audio/wav")
            }
            else -> Reply(404, obj("code" to "not_found", "message" to "Not found"))
        }
    }

    /**
     * Payment gateway STAND-IN: nothing is charged and nothing is ever paid. The page marks the
     * transaction failed and sends the browser back to the app's payment_result deep link with
     * status=failed. A subscription only comes from a test's StubServer.grantSubscription call.
     */
    private fun gateway(s: StubServer, r: Request): Reply {
        val tx = s.transactions.firstOrNull { it.code == r.query["transaction"] }
            ?: return Reply(404, bytes = html("Unknown transaction").encodeToByteArray(), type = "text/html; charset=utf-8")
        if (tx.status == "pending") tx.status = "failed"
        s.log += "gateway stand-in: transaction ${tx.code} not paid"
        fun enc(v: String) = URLEncoder.encode(v, "UTF-8").replace("+", "%20")
        val back = "galvirel://app/payment-result?status=failed&transaction=${enc(tx.code)}&msg=${enc("پرداخت انجام نشد.")}"
        val page = html("Payment stand-in: transaction ${tx.code} was not paid. <a href=\"$back\">Back to the app</a>")
        return Reply(302, bytes = page.encodeToByteArray(), type = "text/html; charset=utf-8", headers = mapOf("Location" to back))
    }

    /** A plain page for any other site path (rules, privacy, help ...). */
    fun sitePage(r: Request): Reply =
        if (r.method == "GET" || r.method == "HEAD") Reply(200, bytes = html("Stand-in page for ${r.path}").encodeToByteArray(), type = "text/html; charset=utf-8")
        else Reply(404, obj("code" to "not_found", "message" to "Not found"))

    private fun html(body: String) = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Stub</title></head><body><p>$body</p></body></html>"

    /** 8-bit mono PCM: a tone at [freq] that pulses every half second, faded in and out. */
    fun wav(seconds: Int, rate: Int, freq: Double): ByteArray = synchronized(cache) {
        cache.getOrPut("$seconds/$rate/$freq") {
            val n = seconds * rate
            val out = ByteArrayOutputStream(44 + n)
            fun int(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it) and 0xff) }
            out.write("RIFF".toByteArray()); int(36 + n, 4); out.write("WAVEfmt ".toByteArray())
            int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate, 4); int(1, 2); int(8, 2)
            out.write("data".toByteArray()); int(n, 4)
            val fade = rate / 20
            for (i in 0 until n) {
                val env = (if ((i * 2 / rate) % 2 == 0) 1.0 else 0.6) * minOf(1.0, i.toDouble() / fade, (n - i).toDouble() / fade)
                out.write(128 + (90 * env * sin(2 * PI * freq * i / rate)).toInt())
            }
            out.toByteArray()
        }
    }

    /** A 16x16 PNG of one colour. */
    fun png(hex: String): ByteArray {
        val rgb = hex.chunked(2).map { it.toInt(16).toByte() }
        val raw = ByteArray(16 * (1 + 16 * 3)).also { row -> for (y in 0 until 16) for (x in 0 until 16) for (c in 0..2) row[y * 49 + 1 + x * 3 + c] = rgb[c] }
        val deflater = Deflater().apply { setInput(raw); finish() }
        val idat = ByteArray(1024).let { it.copyOf(deflater.deflate(it)) }
        val out = ByteArrayOutputStream()
        fun int(v: Int) = repeat(4) { out.write(v shr (24 - 8 * it) and 0xff) }
        fun chunk(type: String, data: ByteArray) {
            int(data.size)
            val crc = CRC32().apply { update(type.toByteArray()); update(data) }
            out.write(type.toByteArray()); out.write(data); int(crc.value.toInt())
        }
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", byteArrayOf(0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0))
        chunk("IDAT", idat)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
