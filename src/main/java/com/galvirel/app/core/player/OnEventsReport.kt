package com.galvirel.app.core.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reports a view of [uri] through the media URL resolver. */
suspend fun onEventsReport(controller: PlayerController, uri: String) {
    // reportView runs on IO, and its exceptions reach the caller.
    withContext(Dispatchers.IO) { controller.mediaUrlResolver.reportView(uri) }
}
