/*
 * Builds the collection page by placing CollectionScreen in a full-size box painted with the app
 * background, then passing it callbacks built from the caller's controllers and view models. Each
 * callback is cached with remember and keyed on the objects it captures, so it is rebuilt only
 * when one of those changes. Owner-profile navigation and follow support depend on the playlists
 * flags in accessState, which are read again on every recomposition.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.collection.CollectionScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.appBackground
import kotlinx.coroutines.CoroutineScope

/**
 * pendingAuthTarget and accessState are shared mutable states, and the sign-in redirect below
 * receives them directly.
 */
@Composable
internal fun CollectionPageContent(
    playerController: PlayerController,
    navController: NavHostController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    coroutineScope: CoroutineScope,
    playerViewModel: NavigationPlayerViewModel,
    handleBack: () -> Unit,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>,
    snackbarHostState: SnackbarHostState,
) {
    // The rectangular background covers the whole box, and the screen is pinned to the top-start
    // corner.
    Box(
        modifier = Modifier.then(Modifier
            .fillMaxSize()
            .background(
                color = appBackground,
                shape = androidx.compose.ui.graphics.RectangleShape,
            )),
        contentAlignment = Alignment.TopStart,
    ) {
        // The onRelatedClick adapter below also calls this handler with a single ContentSummary,
        // so it must stay callable that way.
        val onAction = remember(navController, playerController, accessViewModel, alertState, coroutineScope) {
            ProfileContentClickHandler(
                navController,
                playerController,
                accessViewModel,
                alertState,
                snackbarHostState,
                coroutineScope,
                3,
            )
        }
        val onOpen = remember(
            playerController, accessViewModel, navController, alertState, coroutineScope)
        { PlaylistTrackLambda(playerController, accessViewModel, navController, alertState, snackbarHostState, coroutineScope) }
        val onSelect = remember(
            playerViewModel, accessViewModel, navController, alertState, coroutineScope)
        { TrackAccessLambda(playerViewModel, accessViewModel, navController, alertState, snackbarHostState, coroutineScope) }
        val onSort = remember(
            playerViewModel, accessViewModel, navController, alertState, coroutineScope)
        { MusicSaraShellLambda5(playerViewModel, accessViewModel, navController, alertState, snackbarHostState, coroutineScope, 1) }
        val pushEnterSpec = PushSlideSpec
        // The related-click adapter drops its list argument and forwards only the tapped item to
        // onAction. When profilesEnabled is false, onOpenOwnerProfile is null.
        CollectionScreen(
            playerController = playerController,
            onOpenContent = onAction,
            onPlayTracks = onOpen,
            onDownloadTrack = onSelect,
            onRelatedClick = remember(onAction) { { item: ContentSummary, _: List<ContentSummary> -> onAction(item) } },
            onBack = handleBack,
            onOpenOwnerProfile = if (accessState.value.config.playlists.profilesEnabled) remember(navController) {
                // This value is remembered only while profiles are enabled. When the flag turns
                // off, the branch leaves composition and the cached action is discarded. It is
                // rebuilt if the flag turns back on.
                NavGraphActionLambda(navController, 14)
            } else null,
            followEnabled = accessState.value.config.playlists.followEnabled,
            onFollowRequiresAuth = remember(pendingAuthTarget, accessState, navController) {
                { navController.openAuth(pendingAuthTarget, accessState) }
            },
        )
    }
}
