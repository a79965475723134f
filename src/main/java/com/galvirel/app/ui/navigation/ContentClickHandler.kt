package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

import kotlinx.coroutines.CoroutineScope

/**
 * Puts the item last so it can be passed as a trailing argument, then forwards to
 * handleContentClick in that function's parameter order.
 */
fun openContentItem(
    navController: NavHostController,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    it: ContentSummary
) {
    handleContentClick(it, navController, playerController, accessViewModel, alertState, snackbarHostState, coroutineScope)
}
