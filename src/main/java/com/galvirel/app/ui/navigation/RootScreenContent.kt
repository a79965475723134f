/*
 * Builds the screen for a root route and wires it to one navigation controller, player, access
 * model, alert sheet, coroutine scope and snackbar host. Each branch remembers a
 * ContentClickHandler built from those objects, so recompositions reuse it until a keyed object
 * changes. Home and explore also remember a ShellStateLambda over the access state and a
 * TabProgressSetter that writes into the shared scroll-progress map. Every other route falls
 * through to the search screen, which reads its starting query from the back stack entry.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.explore.ExploreScreen
import com.galvirel.app.feature.home.HomeScreen
import com.galvirel.app.feature.search.SearchActiveScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.appBackground
import kotlinx.coroutines.CoroutineScope

/**
 * Screen content of a root destination: [route] "home" shows the home screen, "explore" the explore
 * screen, any other route the active search screen for [backStackEntry].
 */
internal class RootScreenContent(
    private val route: String,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val accessState: MutableState<AccessState>? = null,
    private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>? = null,
    private val backStackEntry: NavBackStackEntry? = null,
    private val onBack: () -> Unit = {},
) : @Composable () -> Unit {
    // Each when branch is its own composition group. Switching route drops the objects remembered
    // by the previous branch and builds fresh ones.
    @Composable
    override fun invoke() {
        when (route) {
            "home" -> {
                val contentTransition = PushSlideSpec
                // Home and explore require accessState. A null value throws NullPointerException
                // here, while the search branch never reads it.
                val accessState = accessState!!
                // Reading value during composition subscribes this call, so a new AccessState
                // recomposes the home screen with the new home config.
                val config = accessState.value.config
                // The handler is rebuilt only when one of the five keyed objects is a different
                // instance. Otherwise every recomposition reuses it.
                val contentArgs = remember(
                    navController,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope,
                ) {
                    ContentClickHandler(
                        controller = navController,
                        playerController = playerController,
                        model = accessViewModel,
                        alertState = alertState,
                        scope = coroutineScope,
                        snackbarHostState = snackbarHostState,
                    )
                }
                // The key is the MutableState holder, not its value, so a new AccessState keeps
                // the same callbacks. They are given the holder itself, not a copy of the current
                // value.
                val scrollCallbacks = remember(navController, accessState) {
                    // Built the same way as in explore, except that variant is 1 here and 2 there.
                    ShellStateLambda(
                        navController = navController,
                        accessState = accessState,
                        variant = 1,
                    )
                }
                HomeScreen(
                    contentArgs = contentArgs,
                    shellState = scrollCallbacks,
                    scrollToTop = remember(navController) {
                        // The same helper, with different integer arguments, supplies home's
                        // scrollToTop and all three explore callbacks. Each is remembered on
                        // navController so it keeps its identity across recompositions.
                        AppNavGraphKtExternalSyntheticLambda29(navController, 10)
                    },
                    retainState = remember {
                        // This remember has no keys, so the map captured on first composition
                        // stays in use for this branch's lifetime. A null map throws here.
                        // tabIndex is 1 here and 3 in explore.
                        TabProgressSetter(
                            map = topBarScrollProgressByRoute!!,
                            tabIndex = 1,
                        )
                    },
                    config = config.home,
                )
            }

            "explore" -> {
                val accessState = accessState!!
                val contentArgs = remember(
                    navController,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope,
                ) {
                    ContentClickHandler(
                        controller = navController,
                        playerController = playerController,
                        model = accessViewModel,
                        alertState = alertState,
                        scope = coroutineScope,
                        snackbarHostState = snackbarHostState,
                    )
                }
                val scrollCallbacks = remember(navController, accessState) {
                    ShellStateLambda(
                        navController = navController,
                        accessState = accessState,
                        variant = 2,
                    )
                }
                // Unlike home, explore receives no config and gets three navigation callbacks
                // instead of one.
                ExploreScreen(
                    contentArgs = contentArgs,
                    shellState = scrollCallbacks,
                    openSearch = remember(navController) {
                        AppNavGraphKtExternalSyntheticLambda29(navController, 14)
                    },
                    openRankDetail = remember(navController) {
                        AppNavGraphKtExternalSyntheticLambda29(navController, 15)
                    },
                    scrollToTop = remember(navController) {
                        AppNavGraphKtExternalSyntheticLambda29(navController, 16)
                    },
                    retainState = remember {
                        TabProgressSetter(
                            map = topBarScrollProgressByRoute!!,
                            tabIndex = 3,
                        )
                    },
                )
            }

            else -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appBackground),
                contentAlignment = Alignment.TopStart,
            ) {
                // Each step of the lookup is null-safe. A missing entry, arguments bundle or
                // initialQuery key all yield an empty string, so the search screen always receives
                // a non-null query.
                val initialQuery = backStackEntry?.arguments?.getString("initialQuery").orEmpty()
                val contentArgs = remember(
                    navController,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope,
                ) {
                    ContentClickHandler(
                        controller = navController,
                        playerController = playerController,
                        model = accessViewModel,
                        alertState = alertState,
                        scope = coroutineScope,
                        snackbarHostState = snackbarHostState,
                    )
                }
                // onBack is a no-op lambda unless the caller passes one. Each route requested by
                // search is handed to navigatePushed together with navController and the fixed
                // flag true.
                SearchActiveScreen(
                    initialQuery = initialQuery,
                    onBack = onBack,
                    contentArgs = contentArgs,
                    onNavigate = remember(navController) {
                        { route: String -> navigatePushed(navController, route, true) }
                    },
                )
            }
        }
    }
}
