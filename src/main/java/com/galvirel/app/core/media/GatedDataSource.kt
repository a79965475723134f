/*
 * Media3 data source that picks a delegate each time it opens. A URL the resolver does not gate
 * goes through the cache when one exists and the scheme is remote, and otherwise goes direct. A
 * gated URL is resolved synchronously to a playable link. The gated URL is kept as the cache key,
 * so cached bytes stay valid when the link changes. A remembered link that the server refuses is
 * dropped from the resolver cache and resolved once more.
 */
package com.galvirel.app.core.media

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import com.galvirel.app.core.media.MediaUrlResolverKt.REFUSED_LINK_CODES
import com.galvirel.app.core.media.MediaUrlResolverKt.REMOTE_SCHEMES

/**
 * `DataSource`ی که آدرس‌های دروازه‌مند رو از طریقِ [MediaUrlResolver] به آدرسِ قابلِ پخش تبدیل
 * می‌کنه و بقیه رو مستقیم یا از کش می‌خونه.
 */
@OptIn(UnstableApi::class)
internal class GatedDataSource(
    private val direct: DefaultDataSource,
    private val cached: CacheDataSource?,
    private val resolver: MediaUrlResolver,
) : DataSource {

    /**
     * Before the first open, getUri, read and close go to direct.
     */
    private var current: DataSource = direct

    /**
     * The listener is added to both delegates, because either one may be picked in open.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        direct.addTransferListener(transferListener)
        cached?.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val url = dataSpec.uri.toString()
        if (!resolver.isGated(url)) {
            val source = if (cached != null && dataSpec.uri.scheme in REMOTE_SCHEMES) cached else direct
            current = source
            return source.open(dataSpec)
        }

        // مسیرِ دروازه‌مند
        current = cached ?: direct

        // This is checked before resolving because only a link that was already remembered is
        // retried.
        val wasRemembered = resolver.peek(url) != null
        val purpose = MediaPurpose.Stream
        val resolved = resolver.resolveBlocking(url, purpose)
        val builder = dataSpec.buildUpon()
        // A caller-given key wins; otherwise the gated URL is the key, not the short-lived
        // resolved one.
        builder.setKey(dataSpec.key ?: url)

        try {
            return current.open(builder.setUri(Uri.parse(resolved.url)).build())
        } catch (e: HttpDataSource.InvalidResponseCodeException) {
            // A refusal of a freshly resolved link, or any other status code, is passed on
            // unchanged.
            if (!wasRemembered || e.responseCode !in REFUSED_LINK_CODES) {
                throw e
            }

            // the remembered link was refused: forget it and retry with a fresh one
            current.close()
            // The next resolve must fetch a new link for the Stream purpose; if the second open
            // fails, that error propagates.
            resolver.cache.remove(resolver.cacheKey(url, purpose))
            val retried = resolver.resolveBlocking(url, purpose)
            return current.open(builder.setUri(Uri.parse(retried.url)).build())
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = current.read(buffer, offset, length)

    override fun getUri(): Uri? = current.uri

    override fun getResponseHeaders(): Map<String, List<String>> = current.responseHeaders

    override fun close() {
        current.close()
    }
}
