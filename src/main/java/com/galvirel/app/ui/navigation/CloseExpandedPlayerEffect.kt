/*
 * Collapses the expanded player once there is nothing to show, rechecking whenever the snapshot's
 * title or queue size changes.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.galvirel.app.core.model.PlayerSnapshot

@Composable
internal fun closeExpandedPlayerEffect(
    playerSnapshot: MutableState<PlayerSnapshot>,
    isPlayerExpanded: MutableState<Boolean>
) {
    LaunchedEffect(playerSnapshot.value.title, playerSnapshot.value.queueSize) {
        // Either condition alone is enough, so a blank title with queueSize 3 still collapses.
        if (playerSnapshot.value.title.isBlank() || playerSnapshot.value.queueSize == 0) {
            isPlayerExpanded.value = false
        }
    }
}
