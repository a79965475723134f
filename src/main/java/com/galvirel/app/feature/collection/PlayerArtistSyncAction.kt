/*
 * Used as a suspend block over a CoroutineScope, it passes the current snapshot's artist id to the
 * artist view model.
 */
package com.galvirel.app.feature.collection

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.PlayerSnapshot
import kotlinx.coroutines.CoroutineScope

class PlayerArtistSyncAction(
    private val visible: Boolean,
    private val artistPanelEnabled: Boolean,
    private val artistViewModel: PlayerArtistViewModel,
    private val snapshot: MutableState<PlayerSnapshot>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing happens unless both flags are true, and the scope argument goes unused.
        if (visible && artistPanelEnabled) {
            artistViewModel.onArtistChanged(snapshot.value.currentArtistId)
        }
    }
}
