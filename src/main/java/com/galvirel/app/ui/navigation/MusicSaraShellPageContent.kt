/*
 * Renders one of two shell pages inside an animated navigation host, chosen by variant: 0 shows
 * RecentlyPlayedScreen over the app background, and any other value shows UserProfileScreen. The
 * parameters typed Any change meaning with the variant. For variant 0, tabRoutes is a Set of
 * routes and playerViewModel is a NavigationPlayerViewModel; otherwise both are MutableState
 * objects. Click and navigation handlers are built inside remember, so each is reused across
 * recompositions until one of its keys changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.feature.recentlyplayed.RecentlyPlayedScreen
import com.galvirel.app.feature.userprofile.UserProfileScreen
import com.galvirel.app.ui.theme.getAppBackground
import kotlinx.coroutines.internal.ContextScope

internal class MusicSaraShellPageContent(
    private val tabRoutes: Any,
    private val handleBack: () -> Unit,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: ContextScope,
    private val playerViewModel: Any,
    private val snackbarHostState: SnackbarHostState,
    private val variant: Int
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (variant) {
            0 -> Box(modifier = Modifier
                .fillMaxSize()
                .background(getAppBackground(), shape = RectangleShape), contentAlignment = Alignment.TopStart) {
                val controller = navController
                val model = accessViewModel
                val shellScope = coroutineScope
                // Keyed on the controller, player, access model, alert state and scope, so the
                // handler is rebuilt only when one of these changes.
                val onItemClick = remember(controller, playerController, model, alertState, shellScope) { ContentClickHandler(controller, playerController, model, alertState, snackbarHostState, shellScope) }
                // This cast succeeds only when the caller passed a NavigationPlayerViewModel for
                // variant 0. Any other type throws ClassCastException during composition.
                val playerModel = playerViewModel as NavigationPlayerViewModel
                val onDownload = remember(playerModel, model, controller, alertState, shellScope) { ContentDownloadHandler(playerModel, model, controller, alertState, snackbarHostState, shellScope) }
                // Guest mode comes from the route set. With tabs {"home"}, "recently_played" is
                // missing and isGuest is true; once that route is present, isGuest is false.
                RecentlyPlayedScreen(onBack = handleBack, onItemClick = onItemClick, onDownload = onDownload, playerController = playerController, isGuest = !(tabRoutes as Set<*>).contains("recently_played"))
            }
            else -> {
                val controller = navController
                val model = accessViewModel
                val shellScope = coroutineScope
                val onNavigate = remember(controller, playerController, model, alertState, shellScope) { ProfileContentClickHandler(controller, playerController, model, alertState, snackbarHostState, shellScope, 4) }
                // Star projections mean only the MutableState type is checked, not the type of its
                // value. A non-state argument throws ClassCastException here.
                val firstState = tabRoutes as MutableState<*>
                val secondState = playerViewModel as MutableState<*>
                // Variant 3 makes ProfileNavigationAction call navigateGuarded with
                // "profile/edit", passing both states along.
                val onOpen = remember(controller, firstState, secondState) { ProfileNavigationAction(controller, firstState, secondState, 3) }
                UserProfileScreen(onBack = handleBack, onNavigate = onNavigate, onOpen = onOpen)
            }
        }
    }
}
