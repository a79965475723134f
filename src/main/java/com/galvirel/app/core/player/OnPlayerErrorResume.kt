package com.galvirel.app.core.player

/**
 * After a playback error, asks the download repository to resume the
 * download for [url].
 */
suspend fun onPlayerErrorResume(controller: PlayerController, url: String) {
    // Runs on the caller's dispatcher, and exceptions from resume propagate.
    controller.downloadRepository.resume(url)
}
