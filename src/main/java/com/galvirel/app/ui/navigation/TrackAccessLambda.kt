/*
 * Handles a tap on a collection track by first asking the access policy model for a decision and
 * then letting performAccessDecision act on it. The class is a three-argument function, so a
 * screen can use it as a callback. Playback through NavigationPlayerViewModel.performTrack is not
 * started here directly but is supplied as the granted callback.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope

internal class TrackAccessLambda(
    private val navigationPlayerViewModel: NavigationPlayerViewModel,
    private val accessViewModel: AccessPolicyViewModel,
    private val navController: NavHostController,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val coroutineScope: CoroutineScope,
) : Function3<CollectionDetail, CollectionTrack, Int, Unit> {
    override fun invoke(
        detail: CollectionDetail,
        track: CollectionTrack,
        decisionIndex: Int,
    ) {
        // The decision depends on the track, its collection and decisionIndex. The auth entry
        // route is read right after it in the same call and passed alongside it.
        val guestDecision = accessViewModel.decide(track, detail, decisionIndex)
        val authEntryRoute = accessViewModel.authEntryRoute
        performAccessDecision(
            decision = guestDecision,
            authEntryRoute = authEntryRoute,
            navController = navController,
            alertState = alertState,
            coroutineScope = coroutineScope,
            snackbarHostState = snackbarHostState,
            onGranted = onAllowed@{
                // Reuses the same navigation controller, snackbar host and scope, with the
                // collection given as the track's source.
                navigationPlayerViewModel.performTrack(
                    track = track,
                    source = detail,
                    navController = navController,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = coroutineScope,
                )
            },
        )
    }
}
