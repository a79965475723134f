/*
 * Sets up the root of the navigation shell inside a SharedTransitionLayout, so shared-element
 * transitions are available to everything beneath it. invoke gives SharedTransitionShellContent
 * the same state this class was built with, together with the layout's scope. NavHostContent
 * describes a NavHost that starts at the home route. Its destinations come from
 * musicSaraShellGraph, which receives that same state.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only read-only references. The MutableState, MutableIntState and SnapshotStateMap values
 * inside them are changed elsewhere, and this class just routes them on.
 */
internal class MusicSaraShellRootContent(
    private val navController: NavHostController,
    private val accessStateDelegate: MutableState<AccessState>,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val blogFilterRequestKeyDelegate: MutableIntState,
    private val blogActiveFilterCountDelegate: MutableIntState,
    private val handleBack: () -> Unit,
    private val tabRoutes: Set<String>,
    private val playerViewModel: NavigationPlayerViewModel,
    private val pendingAuthTargetDelegate: MutableState<String?>,
    private val isRootRoute: (String) -> Boolean,
    private val selectedTabRouteDelegate: MutableState<String>,
    private val rootTopBar: @Composable () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
) {
    @Composable
    operator fun invoke() {
        // The trailing (this) hands this layout's SharedTransitionScope to
        // SharedTransitionShellContent, so its shared-element modifiers belong to this layout.
        SharedTransitionLayout {
            // isRootRoute is cast to (String?) -> Boolean before being passed. The other arguments
            // keep the constructor's order.
            SharedTransitionShellContent(navController, accessStateDelegate, playerController, accessViewModel, alertState,
                coroutineScope, blogFilterRequestKeyDelegate, blogActiveFilterCountDelegate, handleBack, tabRoutes,
                playerViewModel, pendingAuthTargetDelegate, isRootRoute as (String?) -> Boolean, selectedTabRouteDelegate,
                rootTopBar, snackbarHostState, topBarScrollProgressByRoute)(this)
        }
    }

    @Composable
    private fun NavHostContent() {
        // Forward and back navigation both use a plain fade in and fade out. The graph built below
        // has to contain a destination with the route home, because that is the first screen
        // shown.
        NavHost(
            navController = navController,
            startDestination = "home",
            modifier = Modifier.fillMaxSize(),
            enterTransition = { fadeIn() },
            exitTransition = { fadeOut() },
            popEnterTransition = { fadeIn() },
            popExitTransition = { fadeOut() },
        ) {
            // musicSaraShellGraph takes these values positionally, in a different order from the
            // constructor. Any change to its parameter list has to be matched here.
            musicSaraShellGraph(
                snackbarHostState,
                accessStateDelegate,
                pendingAuthTargetDelegate,
                selectedTabRouteDelegate,
                blogFilterRequestKeyDelegate,
                blogActiveFilterCountDelegate,
                rootTopBar,
                topBarScrollProgressByRoute,
                navController,
                playerController,
                alertState,
                accessViewModel,
                playerViewModel,
                tabRoutes,
                handleBack,
                isRootRoute,
                coroutineScope,
            )
        }
    }
}
