/*
 * Renders one of three profile pages inside the navigation host: the login screen, the register
 * screen or the followed-artists screen, chosen by classId in Content. The constructor used
 * decides what accessStateDelegate holds, and the branch taken must match it, since each branch
 * casts the delegate. The Set constructor always sets classId to 2, and the other takes classId
 * from the caller along with a MutableState<AccessState>. Every branch wraps its screen in a
 * full-size Box painted with appBackground and remembers its callbacks, so they survive
 * recomposition until their keys change.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.profile.FollowedArtistsScreen
import com.galvirel.app.feature.profile.ProfileLoginScreen
import com.galvirel.app.feature.profile.ProfileRegisterScreen
import com.galvirel.app.ui.theme.appBackground

internal class MusicSaraShellPage30 : PageBody {
    // 0: login page, 1: register page, otherwise: followed artists page
    private val classId: Int
    // MutableState<AccessState> for the profile pages, Set of routes for the followed artists page
    private val accessStateDelegate: Any
    private val handleBack: () -> Unit
    private val navController: NavHostController
    /**
     * isRootRoute, pendingAuthTarget and selectedTabRoute are never read here; they are only
     * handed to authRequiredAction.
     */
    private val isRootRoute: (String?) -> Boolean
    private val pendingAuthTarget: MutableState<*>
    private val selectedTabRoute: MutableState<*>

    /**
     * Builds the followed-artists page: classId is fixed at 2, so Content takes the else branch,
     * which reads the Set of routes for the back-button check.
     */
    constructor(
        accessStateDelegate: Set<String>,
        handleBack: () -> Unit,
        navController: NavHostController,
        isRootRoute: (String?) -> Boolean,
        pendingAuthTarget: MutableState<*>,
        selectedTabRoute: MutableState<*>
    ) {
        this.classId = 2
        this.accessStateDelegate = accessStateDelegate
        this.handleBack = handleBack
        this.navController = navController
        this.isRootRoute = isRootRoute
        this.pendingAuthTarget = pendingAuthTarget
        this.selectedTabRoute = selectedTabRoute
    }

    /**
     * Builds the login page (classId 0) or the register page (classId 1). Only those two branches
     * cast the delegate to MutableState, so callers pair this constructor with those values.
     */
    constructor(
        handleBack: () -> Unit,
        navController: NavHostController,
        pendingAuthTarget: MutableState<*>,
        selectedTabRoute: MutableState<*>,
        isRootRoute: (String?) -> Boolean,
        accessStateDelegate: MutableState<AccessState>,
        classId: Int
    ) {
        this.classId = classId
        this.handleBack = handleBack
        this.navController = navController
        this.pendingAuthTarget = pendingAuthTarget
        this.selectedTabRoute = selectedTabRoute
        this.isRootRoute = isRootRoute
        this.accessStateDelegate = accessStateDelegate
    }

    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (classId) {
            0 -> {
                Box(
                modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape),
                contentAlignment = Alignment.TopStart
            ) {
                // Keyed on navController only, so the same callback instance is reused across
                // recompositions until the controller changes. The integer selects the action the
                // lambda runs, and each page uses its own pair (17 and 18 here, 19 and 20 on the
                // register page).
                val onShowSnackbar = remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, 17) }
                val onProfileSynced = remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, 18) }
                // All four values are remember keys, so a change to any of them rebuilds the
                // callback. actionId 5 is used here, 6 on the register page and 2 on the
                // followed-artists page.
                val onAuthRequired = remember(pendingAuthTarget, navController, selectedTabRoute, isRootRoute) {
                    authRequiredAction(
                        navController = navController,
                        isRootRoute = isRootRoute,
                        pendingAuthTarget = pendingAuthTarget,
                        selectedTabRoute = selectedTabRoute,
                        actionId = 5
                    )
                }
                // Reading .value during composition subscribes this page to the state, so a new
                // AccessState recomposes it and re-reads config.secondLoginMethod, which is passed
                // as keyboardAdjustPan.
                val secondLoginMethod =
                    ((accessStateDelegate as MutableState<*>).value as AccessState).config.secondLoginMethod
                // The local names do not match the parameters they fill: onShowSnackbar goes to
                // onOpenRegister and onProfileSynced goes to onOpenMobileAuth.
                ProfileLoginScreen(
                    onBack = handleBack,
                    onOpenRegister = onShowSnackbar,
                    onOpenMobileAuth = onProfileSynced,
                    onAuthenticated = onAuthRequired,
                    keyboardAdjustPan = secondLoginMethod,
                )
            }
            }
            1 -> {
                Box(
                modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape),
                contentAlignment = Alignment.TopStart
            ) {
                val onShowSnackbar = remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, 19) }
                val onProfileSynced = remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, 20) }
                val onAuthRequired = remember(pendingAuthTarget, navController, selectedTabRoute, isRootRoute) {
                    authRequiredAction(
                        navController = navController,
                        isRootRoute = isRootRoute,
                        pendingAuthTarget = pendingAuthTarget,
                        selectedTabRoute = selectedTabRoute,
                        actionId = 6
                    )
                }
                val secondLoginMethod =
                    ((accessStateDelegate as MutableState<*>).value as AccessState).config.secondLoginMethod
                ProfileRegisterScreen(
                    onBack = handleBack,
                    onOpenLogin = onShowSnackbar,
                    onOpenMobileAuth = onProfileSynced,
                    onAuthenticated = onAuthRequired,
                    keyboardAdjustPan = secondLoginMethod,
                )
            }
            }
            else -> {
                Box(
                    modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The back button shows only when the route set lacks
                    // "profile/followed_artists". For {"home", "profile/followed_artists"},
                    // contains returns true, the negation gives false, and showBackButton is
                    // false.
                    val isGalvirelSession = !(accessStateDelegate as Set<*>).contains("profile/followed_artists")
                    // Remembered per navController, so artist taps keep the same handler across
                    // recompositions.
                    val onAgentClick = remember(navController) { NavGraphActionLambda(navController, 5) }
                    val onAuthRequired = remember(navController, isRootRoute, pendingAuthTarget, selectedTabRoute) {
                        authRequiredAction(navController, isRootRoute, pendingAuthTarget, selectedTabRoute, 2)
                    }
                    FollowedArtistsScreen(
                        onBack = handleBack,
                        onArtistClick = onAgentClick,
                        onLoginRequired = onAuthRequired,
                        showBackButton = isGalvirelSession,
                    )
                }
            }
        }
    }
}
