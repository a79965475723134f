package com.galvirel.app.core.player

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/** Keeps the map of completed downloads up to date. */
public final class PlayerControllerDownloadsObserver(private val controller: PlayerController) {

    suspend operator fun invoke() {
        // Downloads that are not completed, or have no local file, are dropped. If two share a
        // remoteUrl, associate keeps the last one in the list.
        controller.downloadRepository.observeDownloads()
            .map { downloads -> downloads.filter { it.status == "completed" && it.localPath.isNotBlank() }.associate { it.remoteUrl to it.localPath } }
            .collectLatest { completed ->
                controller.completedDownloads = completed
            }
    }
}
