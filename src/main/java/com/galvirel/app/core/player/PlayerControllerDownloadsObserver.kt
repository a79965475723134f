package com.galvirel.app.core.player

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/** Keeps the map of completed downloads up to date. */
public final class PlayerControllerDownloadsObserver(private val controller: PlayerController) {

    suspend operator fun invoke() {
        // Downloads that are not completed are dropped. If two share a trackId, associateBy keeps
        // the last one in the list.
        controller.downloadRepository.observeDownloads()
            .map { downloads -> downloads.filter { it.isCompleted }.associateBy { it.trackId } }
            .collectLatest { completed ->
                controller.completedDownloads = completed
            }
    }
}
