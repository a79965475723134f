package com.galvirel.app.core.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pre-resolves the stream URLs for [urls] on the IO dispatcher.
 */
suspend fun CoroutineScope.prefetchUrls(controller: PlayerController, urls: List<String>) {
    val c = controller
    // Suspends until prefetch returns, then resumes on the caller's dispatcher.
    withContext(Dispatchers.IO) { c.mediaUrlResolver.prefetch(urls) }
}
