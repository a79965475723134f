package com.galvirel.app.core.media

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Resolves gated API media URLs to the short-lived links the player streams from.
 *
 * - [resolve] checks the cache first, else hits the gated endpoint. It either returns a grant or throws
 *   [MediaAccessDeniedException] to the caller.
 * - [prefetch] warms the cache for a whole queue in batched requests, so playback is a cache hit.
 * - In-process cache keyed by purpose, link and session token, kept as long as the server's
 *   `expires_in` allows.
 */
class MediaUrlResolver(
    private val okHttpClient: OkHttpClient,
    private val json: Json,
    private val preferences: AppPreferences,
) {
    /**
     * Expiry is measured in elapsedRealtime, which never goes backwards, so a wall-clock change
     * can't stretch or cut a cache lifetime.
     */
    internal class CacheEntry(val media: ResolvedMedia, val expiresAtElapsedMs: Long)

    /** Resolved media per cache key, with the elapsed-realtime ms at which it expires. */
    internal val cache = ConcurrentHashMap<String, CacheEntry>()

    /**
     * tryEmit never suspends. With no subscriber the value is dropped, and once 16 values wait for
     * a slow subscriber, further ones are dropped too.
     */
    private val _resolutions = MutableSharedFlow<ResolvedMedia>(extraBufferCapacity = 16)

    /** Emits every fresh gated-resolve result. Cache hits don't emit. */
    val resolutions: SharedFlow<ResolvedMedia> = _resolutions.asSharedFlow()

    /**
     * Free-play quota, emitted whenever a [resolve] HTTP response carries one (granted or denied).
     */
    private val _freePlays = MutableSharedFlow<FreePlayStatus>(extraBufferCapacity = 8)
    val freePlays: SharedFlow<FreePlayStatus> = _freePlays.asSharedFlow()

    /**
     * Posts already reported as a view this process lifetime (post id → elapsedRealtime-ms of the report).
     */
    private val viewReportedAt = ConcurrentHashMap<String, Long>()
    /**
     * Once set, it stays set for the rest of the process.
     */
    @Volatile private var viewUnsupported = false

    /**
     * Host of the configured API, for [isGated]. A malformed base URL never crashes URL resolution:
     * apiHost just becomes "" and nothing matches.
     */
    private val apiHost: String = run {
        val base = "https://media.example/music/"
        base.toHttpUrlOrNull()?.host?.removePrefix("www.").orEmpty()
    }

    /** The still-fresh cached stream resolution for [mediaUrl], or null. */
    internal fun peek(mediaUrl: String): ResolvedMedia? {
        val entry = cache[cacheKey(mediaUrl, MediaPurpose.Stream)] ?: return null
        return entry.media.takeIf { SystemClock.elapsedRealtime() < entry.expiresAtElapsedMs }
    }

    /** Warms the cache for a whole queue (gated links) in a few batched requests.
     *  Best-effort: any failure is swallowed, and an item the server does not grant is left out of the
     *  cache. A 404 disables further prefetch for this process. */
    suspend fun prefetch(mediaUrls: List<String>) {
        withContext(Dispatchers.IO) {
            if (prefetchUnsupported) return@withContext
            val now = SystemClock.elapsedRealtime()
            // The filter order matters: prefetching.add runs last, so a key is claimed only for
            // links that will really be sent.
            mediaUrls
                .asSequence()
                .filter(::isGated)
                .filter { peek(it) == null } // already warm
                .distinct()
                .map { it to cacheKey(it, MediaPurpose.Stream) }
                .filter { deferredUntil[it.second]?.let { until -> now < until } != true }
                .filter { prefetching.add(it.second) } // atomic dedupe across overlapping calls
                .toList()
                .chunked(MAX_PREFETCH_BATCH)
                .forEach { batch ->
                    try {
                        prefetchBatch(batch)
                    } catch (e: CancellationException) {
                        // CancellationException is an Exception, so it must be rethrown before the
                        // catch-all, or cancelling the caller would be swallowed.
                        throw e
                    } catch (_: Exception) {
                        // best-effort: play-time resolve still works
                    } finally {
                        // Keys are released even on failure, so a later prefetch may ask again.
                        batch.forEach { prefetching.remove(it.second) }
                    }
                }
        }
    }

    /** One batched request for [batch], caching every granted item. */
    private fun prefetchBatch(batch: List<Pair<String, String>>) {
        // A 404 on an earlier batch of the same call sets this flag, so the check is repeated per
        // batch.
        if (prefetchUnsupported) return
        // All gated links share the API host, so the first link's URL serves as the template for
        // the prefetch route.
        val probe = batch.first().first.toHttpUrlOrNull() ?: return
        val body = JsonObject(mapOf(
            "links" to JsonArray(batch.map { (link, _) -> JsonPrimitive(link) }),
        )).toString().toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(probe.siblingUrl("mobile/v1/media/prefetch"))
            .post(body)
            .build()
        okHttpClient.newCall(request).execute().use { response ->
            if (response.code == 404) { prefetchUnsupported = true; return }
            if (!response.isSuccessful) return // other failures: skip quietly
            // A body that isn't JSON makes parseToJsonElement throw, and prefetch's catch-all
            // swallows it.
            val root = json.parseToJsonElement(response.body?.string().orEmpty()).jsonObjectOrNull() ?: return
            // Maps link → cache key. Items whose link was not sent in this batch are ignored.
            val byLink = batch.toMap()
            // Granted items warm the cache; any other item is stamped so background prefetch leaves it
            // alone for a cooldown. A successful store clears the stamp.
            val deferredFor = SystemClock.elapsedRealtime() + DEFERRED_COOLDOWN_MS
            root.optArray("items").forEach { el ->
                val item = el.jsonObjectOrNull() ?: return@forEach
                val link = item.string("link")
                val key = byLink[link] ?: return@forEach
                // ok=false and ok=true with a blank url both give null, so both are deferred.
                val granted = item.bool("ok")
                    .takeIf { it }?.let { item.toResolvedMedia(link) }
                if (granted != null) {
                    // The item's own expires_in sets the cache lifetime.
                    store(key, granted, item)
                    deferredUntil.remove(key)
                } else {
                    deferredUntil[key] = deferredFor
                }
            }
        }
    }

    /** Keys with a prefetch request in flight, so overlapping prefetch calls never
     *  double-request the same link. */
    private val prefetching = ConcurrentHashMap.newKeySet<String>()

    /** cacheKey → elapsedRealtime after which background prefetch may ask again for a track the server
     *  did not grant. Prefetch-only: play-time [resolve] is never cooled down. */
    private val deferredUntil = ConcurrentHashMap<String, Long>()
    @Volatile private var prefetchUnsupported = false

    /** Cache key per purpose, link and session token. */
    internal fun cacheKey(mediaUrl: String, purpose: MediaPurpose): String =
        "${purpose.value}|$mediaUrl|${preferences.peekSession().userToken.hashCode()}"

    /**
     * Resolves [mediaUrl] to its grant, or throws [MediaAccessDeniedException] when access is denied.
     * Non-gated URLs pass through untouched without a request. Cache-first: a still-fresh entry never
     * hits the network.
     */
    suspend fun resolve(mediaUrl: String, purpose: MediaPurpose): ResolvedMedia =
        withContext(Dispatchers.IO) { resolveBlocking(mediaUrl, purpose) }

    /**
     * Blocks on network I/O. It is called from Dispatchers.IO and from the player's loading
     * thread.
     */
    internal fun resolveBlocking(mediaUrl: String, purpose: MediaPurpose): ResolvedMedia {
        // Non-gated URLs are returned as accessMode "direct" with no request and no cache entry.
        val target = mediaUrl.toHttpUrlOrNull()?.takeIf { it.isGatedMediaUrl() }
            ?: return ResolvedMedia(gatedUrl = mediaUrl, url = mediaUrl, grant = "direct")

        val key = cacheKey(mediaUrl, purpose)
        // A still-fresh entry is used as-is, without a request.
        cache[key]?.let { entry ->
            if (SystemClock.elapsedRealtime() < entry.expiresAtElapsedMs) return entry.media
            // The stale entry is dropped before asking again.
            cache.remove(key)
        }

        // Any existing format and purpose parameters are replaced, so each is sent exactly once.
        val request = Request.Builder()
            .url(
                target.newBuilder()
                    .removeAllQueryParameters("format")
                    .addQueryParameter("format", "json")
                    // Tell the server what the resolution is for.
                    .removeAllQueryParameters("purpose")
                    .addQueryParameter("purpose", purpose.value)
                    .build()
            )
            .get()
            .build()
        okHttpClient.newCall(request).execute().use { response ->
            val root = runCatching { json.parseToJsonElement(response.body?.string().orEmpty()).jsonObjectOrNull() }.getOrNull()

            // The free-play quota rides on the resolve response (granted or denied); emit it whenever
            // present, before the ok/deny split.
            root?.optObject("free_plays")?.toFreePlayStatus()?.let { _freePlays.tryEmit(it) }

            // A 2xx without ok=true is not a grant.
            if (response.isSuccessful && root != null && root.bool("ok")) {
                val media = root.toResolvedMedia(mediaUrl)
                    ?: throw IOException("Media resolve returned no URL")
                // A granted resolve counts as the post's view, so reportView skips that post for
                // VIEW_DEDUP_WINDOW_MS.
                target.queryParameter("post")?.let { viewReportedAt[it] = SystemClock.elapsedRealtime() }
                store(key, media, root)
                _resolutions.tryEmit(media)
                return media
            }
            // Denied: surface the server's reason.
            if (response.code == 403 && root != null) {
                val code = root.string("code")
                val message = root.string("message").ifBlank {
                    tx(
                        "vip.468a71",
                        "\u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u067e\u062e\u0634\u060c \u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.",
                    )
                }
                throw MediaAccessDeniedException(code, message, root.bool("requires_login"))
            }
            throw IOException(root?.string("message")?.ifBlank { null }
                ?: "Media resolve failed with HTTP ${response.code}")
        }
    }

    /** Reports a view of [mediaUrl]'s post, at most once per [VIEW_DEDUP_WINDOW_MS]. Swallows failures
     *  and clears the dedup entry so a later call retries. A 404 with `rest_no_route` stops further
     *  reports. */
    suspend fun reportView(mediaUrl: String) {
        withContext(Dispatchers.IO) {
            if (viewUnsupported) return@withContext
            val target = mediaUrl.toHttpUrlOrNull()?.takeIf { it.isGatedMediaUrl() } ?: return@withContext
            val postId = target.queryParameter("post")?.takeIf { it.isNotBlank() } ?: return@withContext
            val now = SystemClock.elapsedRealtime()
            val last = viewReportedAt[postId]
            // For example, reported at 1 000 ms and now 3 601 000 ms: the gap equals the window,
            // so the view is reported again.
            if (last != null && now - last < VIEW_DEDUP_WINDOW_MS) return@withContext // already reported
            // The stamp is set before the request, so later calls for the same post skip it while
            // this one is in flight.
            viewReportedAt[postId] = now

            val body = JsonObject(mapOf("link" to JsonPrimitive(mediaUrl))).toString().toRequestBody(JSON_MEDIA_TYPE)
            val request = Request.Builder()
                .url(target.siblingUrl("mobile/v1/media/view"))
                .post(body)
                .build()
            try {
                okHttpClient.newCall(request).execute().use { response ->
                    if (response.code == 404 && response.body?.string().orEmpty().contains("rest_no_route")) {
                        viewUnsupported = true // route missing: stop reporting
                    }
                    if (!response.isSuccessful) viewReportedAt.remove(postId, now) // allow a later retry
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // The two-argument remove clears the entry only if it still holds this call's
                // stamp, so a newer report's stamp survives.
                viewReportedAt.remove(postId, now) // allow a later retry
            }
        }
    }

    /**
     * Media source factory whose data sources resolve gated URLs through this resolver, reading
     * through [upstream] when a disk cache is given.
     */
    fun mediaSourceFactory(
        context: Context,
        upstream: androidx.media3.datasource.cache.Cache?,
    ): DefaultMediaSourceFactory {
        // The resolver wraps the disk cache, so the cache reads and stores under the resolved URL,
        // not the gated one.
        val defaultDataSourceFactory = DefaultDataSource.Factory(context)
        val dataSourceFactory = upstream?.let { cache ->
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(defaultDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
        return DefaultMediaSourceFactory(
            DataSource.Factory {
                ResolvingDataSource((dataSourceFactory ?: defaultDataSourceFactory).createDataSource()) { dataSpec ->
                    dataSpec.withUri(Uri.parse(resolveBlocking(dataSpec.uri.toString(), MediaPurpose.Stream).url))
                }
            },
            androidx.media3.extractor.DefaultExtractorsFactory(),
        )
    }

    /** Whether [url] is a gated resolve URL of the configured API. */
    internal fun isGated(url: String): Boolean {
        val parsed = url.toHttpUrlOrNull() ?: return false
        return parsed.isGatedMediaUrl()
    }

    private fun store(key: String, media: ResolvedMedia, root: JsonObject) {
        // Cache lifetime = expires_in − 30 s skew, clamped to 6 h; 15 min when the field is missing.
        val expiresIn = (root.long("expires_in") ?: DEFAULT_KEY_TTL_SECONDS).coerceIn(0L, 6 * 60 * 60L)
        // With 30 s or less left, the grant is returned but not cached.
        val ttlMs = ((expiresIn - 30) * 1000).takeIf { it > 0 } ?: return
        cache[key] = CacheEntry(media, SystemClock.elapsedRealtime() + ttlMs)
    }

    /**
     * Matches both the permalink form (/wp-json/…) and the ?rest_route= form.
     */
    private fun HttpUrl.isGatedMediaUrl(): Boolean =
        host.removePrefix("www.") == apiHost && (
            encodedPath.endsWith("/wp-json/mobile/v1/media/resolve") ||
                queryParameter("rest_route") == "/mobile/v1/media/resolve"
            )

    private fun JsonObject.toResolvedMedia(link: String): ResolvedMedia? {
        val url = string("url").ifBlank { return null }
        return ResolvedMedia(
            gatedUrl = link,
            url = url,
            grant = string("grant"),
            demoSeconds = int("demo_seconds")?.takeIf { it > 0 } ?: 0,
            freePlays = optObject("free_plays")?.toFreePlayStatus(),
        )
    }

    private fun JsonObject.toFreePlayStatus(): FreePlayStatus? {
        // Without a limit there is no status, so nothing is emitted.
        val limit = int("limit") ?: return null
        return FreePlayStatus(
            limit,
            int("used") ?: 0,
            int("remaining") ?: 0,
            (long("window_started_at") ?: 0L) * 1000L,
        )
    }

    /** The sibling route under the same gated endpoint (e.g. `mobile/v1/media/view`), derived from the
     *  resolve URL so it honours both permalink and `?rest_route=` forms and never hard-codes a host. */
    private fun HttpUrl.siblingUrl(route: String): HttpUrl {
        // All other query parameters are dropped. For example,
        // ?rest_route=/mobile/v1/media/resolve&post=5 becomes ?rest_route=/mobile/v1/media/view.
        if (queryParameter("rest_route") != null) return newBuilder().encodedQuery(null).addQueryParameter("rest_route", "/$route").build()
        // Keep the whole path and swap its resolve segment for [route].
        return newBuilder().encodedQuery(null).encodedPath(encodedPath.removeSuffix(MEDIA_RESOLVE_PATH) + route).build()
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType = "application/json".toMediaType()

        /** Cache lifetime in seconds used when the server omits `expires_in`. */
        private const val DEFAULT_KEY_TTL_SECONDS = 15 * 60L // 15 min

        /** Minimum interval between two view reports for the same `post` id. */
        private const val VIEW_DEDUP_WINDOW_MS = 60 * 60 * 1000L

        /** Path suffix of the resolve route, replaced when building sibling routes. */
        private const val MEDIA_RESOLVE_PATH = "mobile/v1/media/resolve"

        /** Links sent in one prefetch request. */
        private const val MAX_PREFETCH_BATCH = 30

        /** How long background prefetch leaves a non-granted track alone before asking again. */
        private const val DEFERRED_COOLDOWN_MS = 10 * 60 * 1000L
    }
}
