package com.galvirel.app.core.media

import android.content.Context
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpUtil
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * کشِ دیسکیِ فایل‌های صوتی روی Media3 و پیش‌بارگذاریِ ابتدای آهنگ‌ها.
 */
internal class AudioCache(
    context: Context,
    private val resolver: MediaUrlResolver,
) {
    /**
     * SimpleCache locks its directory, so only one instance per process may use "audio" at a time.
     */
    val cache: SimpleCache = SimpleCache(
        File(context.cacheDir, "audio"),
        LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
        StandaloneDatabaseProvider(context.applicationContext),
    )

    /**
     * Every upstream read passes through FileSizeRecorder, so the full file length is recorded
     * even when only a prefix gets cached.
     */
    private val writerSource: CacheDataSource.Factory = CacheDataSource
        .Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(
            DefaultDataSource.Factory(context).setTransferListener(FileSizeRecorder()),
        )

    /**
     * طولِ کاملِ فایل رو از هدرهای پاسخ (`Content-Range` یا `Content-Length`) برمی‌داره
     * و توی متادیتای کش ثبت می‌کنه.
     */
    private inner class FileSizeRecorder : TransferListener {
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit

        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            val key = dataSpec.key ?: return
            val responseHeaders = source.responseHeaders

            fun header(name: String): String? =
                responseHeaders.entries
                    .firstOrNull { it.key.equals(name, ignoreCase = true) }
                    ?.value
                    ?.firstOrNull()

            val contentRange = header("Content-Range")
            // Content-Range carries the total, so "bytes 0-1048575/5000000" gives 5000000. An
            // unknown total gives a non-positive value, which the check below rejects.
            val documentSize = if (contentRange != null) {
                HttpUtil.getDocumentSize(contentRange)
            } else {
                // Content-Length فقط وقتی طولِ کلِ فایله که درخواست از ابتدا شروع شده باشه
                header("Content-Length")
                    ?.toLongOrNull()
                    ?.takeIf { dataSpec.position == 0L }
                    ?: 0L
            }
            if (documentSize <= 0L) return
            // Skips the metadata write when the stored length already matches.
            if (ContentMetadata.getContentLength(cache.getContentMetadata(key)) == documentSize) return

            // A failed metadata write is ignored and the transfer goes on.
            runCatching {
                val mutations = ContentMetadataMutations()
                ContentMetadataMutations.setContentLength(mutations, documentSize)
                cache.applyContentMetadataMutations(key, mutations)
            }
        }

        override fun onBytesTransferred(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
            bytesTransferred: Int,
        ) = Unit

        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit
    }

    /**
     * ابتدای هر آهنگ (تا [PRELOAD_BYTES]) رو از قبل توی کش می‌نویسه؛ خطاها نادیده گرفته می‌شن.
     */
    suspend fun preload(urls: List<String>) {
        withContext(Dispatchers.IO) {
            for (url in urls) {
                // Stops between tracks once the calling coroutine is cancelled.
                ensureActive()

                // A gated URL is preloaded only when resolver.peek already holds a link. Non-HTTP
                // URLs are skipped.
                val direct = when {
                    resolver.isGated(url) -> resolver.peek(url)?.url
                    url.startsWith("http") -> url
                    else -> null
                } ?: continue

                val uri = Uri
                    .parse(direct)

                // The key is the original URL, not the resolved link, so it matches the key
                // GatedDataSource uses for playback.
                val spec = DataSpec.Builder()
                    .setUri(uri)
                    .setLength(PRELOAD_BYTES)
                    .setKey(url)
                    .build()

                try {
                    // طولِ کلِ فایل معلوم نیست ولی یه تکهٔ کامل از قبل توی کشه: پاکش کن تا از نو نوشته بشه
                    if (ContentMetadata.getContentLength(cache.getContentMetadata(url)) <= 0L) {
                        if (cache.isCached(url, 0L, PRELOAD_BYTES)) {
                            cache.removeResource(url)
                        }
                    }

                    CacheWriter(writerSource.createDataSource(), spec, null, null).cache()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // پیش‌بارگذاری اختیاریه؛ خطا نادیده گرفته می‌شه
                }
            }
        }
    }

    private companion object {
        /**
         * 1 MiB, i.e. 1024 × 1024 bytes.
         */
        const val PRELOAD_BYTES = 1_048_576L

        /**
         * Upper bound of the disk cache; the least recently used audio is evicted past it.
         */
        const val MAX_CACHE_BYTES = 256L * 1_048_576L
    }
}
