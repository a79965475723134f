/*
 * Supplies the page body for a root destination. Content places the shared root top bar through
 * RootDestination and fills its screen slot with a RootScreenContent built from this object's
 * constructor values. Because the access state, snackbar host and scroll-progress map are passed
 * through unchanged, pages built from the same values read and write the same instances.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope

/**
 * Page content of the root destination [route] ("home" or "explore").
 */
internal class RootDestinationContent(
    private val route: String,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val accessState: MutableState<AccessState>,
    private val snackbarHostState: SnackbarHostState,
    private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
    private val rootTopBar: @Composable () -> Unit,
) : PageBody() {
    /**
     * Neither animatedVisibilityScope nor backStackEntry is used here, so the screen is chosen by
     * route alone.
     */
    @Composable
    override fun Content(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The screenContent slot builds a new RootScreenContent on each run and invokes it at
        // once. backStackEntry and onBack keep their defaults. A route other than home or explore
        // would therefore get search with an empty initial query and a back action that does
        // nothing.
        RootDestination(
            destinationRoute = route,
            rootTopBar = rootTopBar,
            screenContent = { RootScreenContent(
                route = route,
                navController = navController,
                playerController = playerController,
                accessViewModel = accessViewModel,
                alertState = alertState,
                coroutineScope = coroutineScope,
                accessState = accessState,
                snackbarHostState = snackbarHostState,
                topBarScrollProgressByRoute = topBarScrollProgressByRoute,
            )() },
        )
    }
}
