/*
 * Passes each deep link from a collected flow to handleDeepLink, along with the navigation
 * controller, player and access view models, alert and snackbar state, scope, context and
 * player-expanded state captured at construction. It then resets the replay cache of the view
 * model's deep link bus, so a new subscriber does not get the same link replayed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import com.galvirel.app.core.deeplink.AppDeepLink
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

class DeepLinkCollector(
    private val playerViewModel: NavigationPlayerViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val playerController: com.galvirel.app.core.player.PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: androidx.compose.material3.SnackbarHostState,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val isPlayerExpanded: androidx.compose.runtime.MutableState<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<AppDeepLink> {
    /**
     * The reset runs only after handleDeepLink returns; if handling throws, the link stays cached
     * for the next subscriber.
     */
    override suspend fun emit(value: AppDeepLink) {
        handleDeepLink(
            navController = navController,
            playerViewModel = playerViewModel,
            playerController = playerController,
            accessViewModel = accessViewModel,
            alertState = alertState,
            snackbarHostState = snackbarHostState,
            scope = coroutineScope,
            context = context,
            isPlayerExpanded = isPlayerExpanded,
            link = value,
        )
        // Drop the handled link from the replay cache.
        playerViewModel.deepLinkBus._events.resetReplayCache()
    }
}
