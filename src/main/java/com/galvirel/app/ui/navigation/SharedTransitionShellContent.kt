/*
 * Holds every input the navigation shell needs and, when invoked with a SharedTransitionScope,
 * publishes that scope as a composition local before drawing MusicSaraShellContent with the stored
 * values. The class stands in for a composable content lambda taking the scope: its dependencies
 * are captured once at construction, and each call only forwards them. The MutableState,
 * MutableIntState and SnapshotStateMap arguments are passed on as the same objects. Writes made
 * inside the shell therefore land in the state held by whoever built this object, and reads there
 * see them.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController

import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

import kotlinx.coroutines.CoroutineScope

/**
 * Each constructor parameter is kept only so it can be forwarded unchanged, under the same name,
 * to MusicSaraShellContent.
 */
internal class SharedTransitionShellContent(
    private val navController: NavHostController,
    private val accessState: MutableState<*>,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val blogFilterRequestKey: MutableIntState,
    private val blogActiveFilterCount: MutableIntState,
    private val handleBack: () -> Unit,
    private val tabRoutes: Set<String>,
    private val playerViewModel: NavigationPlayerViewModel,
    private val pendingAuthTarget: MutableState<*>,
    private val isRootRoute: (String?) -> Boolean,
    private val selectedTabRoute: MutableState<*>,
    private val rootTopBar: @Composable () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
) {
    /**
     * Can be called like a function because of operator invoke, so an instance fits where a
     * composable taking the scope is expected.
     */
    @Composable
    operator fun invoke(scope: SharedTransitionScope) {
        // Any composable below this point that reads LocalSearchSharedTransitionScope receives
        // this scope without it being passed through parameters.
        CompositionLocalProvider(LocalSearchSharedTransitionScope provides scope) {
            // All seventeen stored values are passed by name.
            MusicSaraShellContent(
                navController = navController,
                accessState = accessState,
                playerController = playerController,
                accessViewModel = accessViewModel,
                alertState = alertState,
                coroutineScope = coroutineScope,
                blogFilterRequestKey = blogFilterRequestKey,
                blogActiveFilterCount = blogActiveFilterCount,
                handleBack = handleBack,
                tabRoutes = tabRoutes,
                playerViewModel = playerViewModel,
                pendingAuthTarget = pendingAuthTarget,
                isRootRoute = isRootRoute,
                selectedTabRoute = selectedTabRoute,
                rootTopBar = rootTopBar,
                snackbarHostState = snackbarHostState,
                topBarScrollProgressByRoute = topBarScrollProgressByRoute,
            )
        }
    }
}
