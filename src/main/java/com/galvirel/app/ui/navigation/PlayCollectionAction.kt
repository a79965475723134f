/*
 * Function object that starts collection playback, holding everything the player needs so it can
 * be handed on and run later.
 */
package com.galvirel.app.ui.navigation

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.player.PlayerController

internal class PlayCollectionAction(
    private val controller: PlayerController,
    private val detail: CollectionDetail,
    private val list: List<CollectionTrack>,
    private val index: Int,
    private val shuffle: Boolean,
    private val freeTracksLimit: Int,
) : () -> Unit {

    override fun invoke() {
        val type = detail.type
        // The title and source type come from detail, which is also passed whole, and
        // freeTracksLimit is forwarded as freeTrackCount.
        controller.playCollection(
            title = detail.title,
            tracks = list,
            startIndex = index,
            sourceType = type,
            shuffle = shuffle,
            freeTrackCount = freeTracksLimit,
            detail = detail
        )
    }

}
