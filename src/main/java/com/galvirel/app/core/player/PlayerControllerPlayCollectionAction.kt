/*
 * Wraps one call to the controller's playCollection as a no-argument function whose eleven
 * arguments are fixed at construction and forwarded unchanged, in order, on each invocation.
 */
package com.galvirel.app.core.player

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack

/** Deferred call of [PlayerController.playCollection] with captured arguments. */
public final class PlayerControllerPlayCollectionAction(
    private val controller: PlayerController,
    private val collectionId: String,
    private val tracks: List<CollectionTrack>,
    private val startIndex: Int,
    private val title: String,
    private val shuffle: Boolean,
    private val positionMs: Long?,
    private val source: String,
    private val playWhenReady: Boolean,
    private val offset: Int,
    private val detail: CollectionDetail?,
    private val replaceQueue: Boolean
) : () -> Unit {

    override fun invoke() {
        // No argument is checked here; each invocation repeats the call with the same captured
        // values.
        controller.playCollection(collectionId, tracks, startIndex, title, shuffle, positionMs, source, playWhenReady, offset, detail, replaceQueue)
    }
}
