package com.galvirel.app.core.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Pre-resolves the stream URLs for the upcoming [urls], then preloads
 * the audio of the first two into the audio cache.
 */
suspend fun CoroutineScope.prefetchUpcoming(controller: PlayerController, urls: List<String>) {
    val c = controller
    withContext(Dispatchers.IO) {
        // Resolves every URL first, because preloading below waits on this.
        c.mediaUrlResolver.prefetch(urls)
    }

    // Wait a little before preloading audio so the current track's
    // playback gets the bandwidth first.
    delay(2_000)
    // take(2) tolerates shorter lists, so an empty list preloads nothing.
    withContext(Dispatchers.IO) { c.audioCache.preload(urls.take(2)) }
}
