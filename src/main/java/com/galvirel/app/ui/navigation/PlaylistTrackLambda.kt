/*
 * Starts playback of a track picked from a collection's track list. The class is itself a
 * four-argument function, so a screen can take it as a callback. Each call clamps the index, picks
 * the track and launches a coroutine that hands everything to handleCollectionPlaybackEffect.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlaylistTrackLambda(
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val navController: NavHostController,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val coroutineScope: CoroutineScope,
) : Function4<CollectionDetail, List<CollectionTrack>, Int, Boolean, Unit> {
    override fun invoke(
        detail: CollectionDetail,
        tracks: List<CollectionTrack>,
        index: Int,
        openFullLyrics: Boolean,
    ) {
        // Needed before coerceIn, because an empty list has a lastIndex of -1 and coerceIn(0, -1)
        // throws on the empty range.
        if (tracks.isEmpty()) return
        // Out-of-range indexes are clamped, not rejected: with three tracks, index 7 becomes 2 and
        // index -1 becomes 0.
        val safeIndex = index.coerceIn(0, tracks.lastIndex)
        val track = tracks[safeIndex]
        coroutineScope.launch {
            // The fourth argument is forwarded as the shuffle flag, and the full list and clamped
            // index go along with the picked track.
            handleCollectionPlaybackEffect(
                model = accessViewModel,
                track = track,
                detail = detail,
                safeIndex = safeIndex,
                navController = navController,
                alertState = alertState,
                snackbarHostState = snackbarHostState,
                coroutineScope = coroutineScope,
                playerController = playerController,
                tracks = tracks,
                shuffle = openFullLyrics,
            )
        }
    }
}
