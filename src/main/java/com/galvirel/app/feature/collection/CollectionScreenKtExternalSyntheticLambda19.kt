/*
 * Dispatches a click to one of two track actions, chosen by kind.
 */
package com.galvirel.app.feature.collection

import com.galvirel.app.core.model.CollectionTrack

class CollectionScreenKtExternalSyntheticLambda19(
    val model: CollectionViewModel,
    val track: CollectionTrack,
    val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 removes the track from the playlist in the current uiState detail, and does
            // nothing when playlistItemId is null.
            0 -> track.playlistItemId?.let { model.removeFromPlaylist(it, model.uiState.value.detail.id, track) }
            else -> model.toggleFavorite(track.sourcePostId, track.id)
        }
    }
}
