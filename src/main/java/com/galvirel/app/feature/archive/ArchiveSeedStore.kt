package com.galvirel.app.feature.archive

import android.net.Uri

internal object ArchiveSeedStore {
    // Access-ordered so recently used seeds stay at the end
    internal val cache = LinkedHashMap<String, ArchiveSeed>(64, 0.75f, true)
    /**
     * Locked because callers may share it; the nanoTime suffix gives repeated puts of one title
     * separate keys.
     */
    fun put(seed: ArchiveSeed): String = synchronized(cache) {
        "archive:${seed.title}:${System.nanoTime()}".also { cache.put(it, seed) }
    }
}

/**
 * The archive route for this seed: the seed stays in [ArchiveSeedStore] and only its key travels
 * in the route.
 */
fun ArchiveSeed.route(): String = "archive?seedKey=${Uri.encode(ArchiveSeedStore.put(this))}"
