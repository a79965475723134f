/*
 * Hosts the liked posts screen on a full-size app-background box and wires up its three callbacks.
 * A tap on an item goes through handleContentClick with the screen's list as the playback queue.
 * The play callback goes through handleContentDownload, which checks download access and then
 * starts the download. A login requirement goes to redirectToAuthForLikes. Whether a back button
 * shows depends on whether the likes route is one of the tab roots.
 */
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

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.AppBackground

import com.galvirel.app.feature.profile.LikedPostsScreen

import kotlinx.coroutines.CoroutineScope

/**
 * isRootRoute tells whether a route is a tab root, for the sign-in redirect.
 */
@Composable
fun LikedPostsPage(
    tabRoutes: Set<String?>,
    handleBack: () -> Unit,
    navController: NavHostController,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    coroutineScope: CoroutineScope,
    playerViewModel: NavigationPlayerViewModel,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>,
    snackbarHostState: SnackbarHostState,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    Box(Modifier.fillMaxSize().background(AppBackground, RectangleShape), contentAlignment = Alignment.TopStart) {
        // Likes reached from outside the tab bar is not a tab root
        val isNotTabRoot = !tabRoutes.contains("profile/likes")
        // Rebuilt only when one of the listed keys changes, so LikedPostsScreen keeps the same
        // lambda across recompositions. The items list becomes the PlaybackQueueContext that the
        // track or video queue is built from.
        val onItemClick = remember(navController, playerController, accessViewModel, alertState, coroutineScope) {
            { item: ContentSummary, items: List<ContentSummary> ->
                handleContentClick(item, PlaybackQueueContext(items = items), navController, playerController, accessViewModel, alertState, snackbarHostState, coroutineScope)
            }
        }
        // Despite its name, this callback runs the download path: evaluateAccess with
        // AccessAction.Download, then startDownload and the started notice once access is granted.
        val onPlayClick = remember(playerViewModel, accessViewModel, navController, alertState, coroutineScope) {
            { item: ContentSummary ->
                handleContentDownload(item, playerViewModel, accessViewModel, navController, alertState, snackbarHostState, coroutineScope)
            }
        }
        // Passes the same pendingAuthTarget and accessState that the rest of the navigation
        // shares, together with the likes route.
        val onLoginRequired = remember(navController, isRootRoute, pendingAuthTarget, accessState) {
            { redirectToAuthForLikes(navController, isRootRoute, pendingAuthTarget, accessState) }
        }
        // For example, if tabRoutes holds "profile/likes", isNotTabRoot is false and no back
        // button shows. Otherwise the page was pushed and gets one.
        LikedPostsScreen(handleBack, onItemClick, onPlayClick, playerController, onLoginRequired, showBackButton = isNotTabRoot)
    }
}
