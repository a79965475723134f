/*
 * Checks whether the given content may be streamed, then hands the result to the shared
 * access-decision handler. The decision is fetched once from the access view model's repository
 * and used twice: to choose the outcome and to build the granted action. Navigation, alerts and
 * snackbars all run in the caller's coroutine scope.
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

internal suspend fun authorizeContentWithDecision(
    snackbarHostState: SnackbarHostState,
    navController: NavHostController,
    summary: ContentSummary,
    queueContext: PlaybackQueueContext?,
    playerController: PlayerController,
    alertState: GlobalBottomSheetAlertState,
    accessViewModel: AccessPolicyViewModel,
    coroutineScope: CoroutineScope,
) {
    // Suspends until the repository returns a decision for the summary's access subject, so the
    // call must come from a coroutine.
    val decision = accessViewModel.repository.authorizeStream(summary.toAccessSubject())
    performAccessDecision(
        decision = decision,
        navController = navController,
        alertState = alertState,
        snackbarHostState = snackbarHostState,
        coroutineScope = coroutineScope,
        authEntryRoute = accessViewModel.authEntryRoute,
        onGranted = grantedAction(
            summary = summary,
            queueContext = queueContext,
            playerController = playerController,
            decision = decision
        )
    )
}
