/*
 * Checks stream access for a content summary and hands the decision to the shared access-decision
 * handler. It differs from authorizeContentWithDecision only in its granted action, which is built
 * by playbackAction. That action receives the nav controller instead of the decision, so it never
 * sees the decision itself.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.toAccessSubject
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

import kotlinx.coroutines.CoroutineScope

internal suspend fun authorizeContentWithPlayback(
    snackbarHostState: SnackbarHostState,
    navController: NavHostController,
    summary: ContentSummary,
    queueContext: PlaybackQueueContext?,
    playerController: PlayerController,
    alertState: GlobalBottomSheetAlertState,
    accessViewModel: AccessPolicyViewModel,
    coroutineScope: CoroutineScope,
) {
    // Suspends on the repository call, so callers need a coroutine.
    val decision = accessViewModel.repository.authorizeStream(summary.toAccessSubject())
    performAccessDecision(
        decision = decision,
        navController = navController,
        alertState = alertState,
        snackbarHostState = snackbarHostState,
        coroutineScope = coroutineScope,
        authEntryRoute = accessViewModel.authEntryRoute,
        onGranted = playbackAction(
            playerController = playerController,
            summary = summary,
            queueContext = queueContext,
            navController = navController
        )
    )
}
