package com.galvirel.app.core.network

import com.galvirel.app.core.database.ApiCacheDao_Impl
import com.galvirel.app.core.database.ApiCacheEntity
import com.galvirel.app.core.text.tx
import java.io.EOFException
import java.io.IOException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.readBomAsCharset
import okio.Buffer

/**
 * Serves the last successful response for a WordPress API GET URL+token from Room
 * when the network call fails with an [IOException] — the basis of the app's offline mode.
 *
 * ## Preemptive short-circuit
 * Before proceeding, this interceptor checks [ConnectivityMonitor.isOnline].
 * When false, it attaches tight timeouts (connect=4s, read=6s) and still calls
 * [Interceptor.Chain.proceed]. If the call fails, the catch path serves a 200 Response
 * from Room.
 *
 * ## Store failures
 * Failures while storing a response are swallowed; they never fail the network call.
 */
class OfflineCacheInterceptor(
  private val cacheDao: ApiCacheDao_Impl,
  private val connectivity: ConnectivityMonitor,
) : Interceptor {
  companion object {
    private const val MAX_BODY_BYTES = 4 * 1024 * 1024
    private const val MAX_ENTRIES = 600
    private const val PRUNE_EVERY_N_WRITES = 40
    private val MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(60) // 2 months

    // Query params stripped for the offline cache KEY ONLY — the request itself, via
    // chain.proceed(request), still hits the server with every param intact.
    private val VOLATILE_QUERY_PARAMS = setOf("_ts", "_t", "nocache", "cache_bust")

    internal fun sha256(value: String): String {
      if (value.isEmpty()) return ""
      val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
      // Lowercase hex with two characters per byte, so a SHA-256 key is always 64 characters.
      return digest.joinToString("") { "%02x".format(it) }
    }
  }

  private val writesSincePrune = AtomicInteger(0)

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Only GET requests under /wp-json/ that are not /media/resolve get a key; all other requests
    // pass through uncached.
    val isCacheable = request.method.equals("GET", ignoreCase = true) &&
      request.url.encodedPath.contains("/wp-json/") &&
      !request.url.encodedPath.contains("/media/resolve")

    val cacheKey = if (isCacheable) {
      val keyUrl = request.url.newBuilder().apply {
        // Example: ?page=2&_ts=123 and ?page=2&_ts=456 both key as ?page=2, so cache-busting
        // values share one entry.
        request.url.queryParameterNames.filter { it in VOLATILE_QUERY_PARAMS }.forEach { removeAllQueryParameters(it) }
      }.build()
      // The URL and the user token both form the key, so a cached response from
      // one account is never served to another.
      sha256("$keyUrl|${request.header("X-USER-TOKEN").orEmpty()}")
    } else null

    // Preemptive offline short-circuit: if we already know there's no network, tighten
    // both connect and read timeouts so the request fails within seconds and falls back
    // to Room.
    val offline = !connectivity.isOnline.value
    val response = try {
      // Tight timeouts apply only to cacheable requests; uncacheable calls keep the chain's normal
      // timeouts even when offline.
      if (offline && cacheKey != null) {
        chain
          .withConnectTimeout(4, TimeUnit.SECONDS)
          .withReadTimeout(6, TimeUnit.SECONDS)
          .proceed(request)
      } else {
        chain.proceed(request)
      }
    } catch (error: IOException) {
      // Flip to offline when the system reports no network; a DNS failure while
      // activities are started also flips it and starts probing.
      if (connectivity._isOnline.value) {
        if (!connectivity.systemReportsOnline()) {
          connectivity._isOnline.value = false
        } else if (error is UnknownHostException && connectivity.startedActivities > 0) {
          // A DNS failure while the system still reports a network flips to offline and starts
          // probing.
          connectivity._isOnline.value = false
          connectivity.startProbing()
        }
      }
      // This is read after the possible flip above, so a just-detected outage ends in
      // OfflineException rather than the raw error.
      val isCurrentlyOnline = connectivity.isOnline.value
      // A failing DAO read counts as a cache miss.
      val cachedForOffline = cacheKey?.let { runCatching { cacheDao.get(it) }.getOrNull() }
      if (cachedForOffline != null) {
        val cachedType = cachedForOffline.contentType.toMediaTypeOrNull()
          ?: "application/json; charset=utf-8".toMediaTypeOrNull()
        // The response is always a 200 built from the stored body and content type, marked stale
        // with its storage time.
        return Response.Builder()
          .request(request)
          .protocol(Protocol.HTTP_1_1)
          .code(200)
          .message("OK (offline cache)")
          .header("Content-Type", cachedForOffline.contentType)
          .header("X-Example-Cache", "stale")
          .header("X-Example-Cached-At", cachedForOffline.storedAt.toString())
          .body(cachedForOffline.body.toResponseBody(cachedType))
          .build()
      }
      // While still online with no cached copy, the original IOException is rethrown unchanged.
      if (isCurrentlyOnline) throw error
      throw OfflineException(
        tx("common.offline_action", "شما آفلاین هستید. برای استفاده از این قابلیت به اینترنت متصل شوید."),
        error,
      )
    }

    // Any completed response, even an error status, counts as proof of connectivity.
    if (!connectivity._isOnline.value) connectivity._isOnline.value = true

    // Only 2xx responses are stored, so an error page never replaces a good cached copy.
    if (cacheKey != null && response.isSuccessful) {
      // A storage failure is a cache miss, not a request failure.
      @Suppress("TooGenericExceptionCaught")
      runCatching { runBlocking { store(cacheKey, request, response) } }
    }
    return response
  }

  private suspend fun store(cacheKey: String, request: Request, response: Response) {
    val body = response.body!!
    // Bound the upstream read before decoding, so an unexpectedly huge payload is never
    // buffered beyond the cache ceiling. BufferedSource.peek leaves the original body
    // stream available to the caller after the cache has inspected a bounded prefix.
    val peeked = body.source().peek()
    val bounded = Buffer()
    val maxReadable = MAX_BODY_BYTES.toLong() + 1
    peeked.request(maxReadable)
    // At most 4 MiB + 1 bytes are copied. That one extra byte is enough to detect an oversized
    // body without reading all of it.
    var remainingToBuffer = minOf(maxReadable, peeked.buffer.size)
    while (remainingToBuffer > 0) {
      val read = peeked.read(bounded, remainingToBuffer)
      if (read == -1L) throw EOFException()
      remainingToBuffer -= read
    }
    // Oversized bodies are skipped entirely, never truncated.
    if (bounded.size > MAX_BODY_BYTES) return
    val bodyClone = bounded.use {
      val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
      // A byte order mark, when present, overrides the declared charset.
      bounded.readString(bounded.readBomAsCharset(charset))
    }
    if (bodyClone.length > MAX_BODY_BYTES) return

    val now = System.currentTimeMillis()
    cacheDao.upsert(
      ApiCacheEntity(
        cacheKey = cacheKey,
        url = request.url.toString(),
        tokenHash = sha256(request.header("X-USER-TOKEN").orEmpty().trim()),
        contentType = response.header("Content-Type") ?: "application/json; charset=utf-8",
        body = bodyClone,
        storedAt = now,
      ),
    )

    // Amortize eviction, keeping the cache within a 2-month/600-response ceiling.
    if (writesSincePrune.incrementAndGet() < PRUNE_EVERY_N_WRITES) return
    // Resetting here means pruning runs about once every 40 successful stores.
    writesSincePrune.set(0)
    cacheDao.deleteOlderThan(System.currentTimeMillis() - MAX_AGE_MILLIS)
    cacheDao.trimTo(MAX_ENTRIES)
  }
}
