/*
 * Supplies two page bodies for the navigation shell, each drawing a full-size box on the app
 * background and filling it with one feature screen. Both override PageBody.Content and turn the
 * navigation, player, access, alert and coroutine objects they hold into callbacks for their
 * screen. Those callbacks are wrapped in remember, so they are rebuilt only when one of the listed
 * keys changes, not on every recomposition. The back action is passed straight through as the
 * caller supplied it.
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
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.feature.explore.PublicPlaylistsScreen
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.artist.ArtistScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.AppBackground
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the public playlists screen, where opening a playlist is routed through handleOpenPlaylist
 * with every dependency this page holds.
 */
internal class MusicSaraShellPageLambda(
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val coroutineScope: CoroutineScope,
    private val tabRoutes: Set<String>,
    private val handleBack: () -> Unit,
) : PageBody() {
    @Composable
    override fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // The snackbar host is captured but deliberately not a key of this remember.
            val onOpenPlaylist =
                remember(navController, playerController, accessViewModel, alertState, coroutineScope) {
                    // Each tap forwards the CollectionDetail unchanged to handleOpenPlaylist,
                    // together with the dependencies captured when the lambda was remembered.
                    openPlaylist@{ detail: CollectionDetail ->
                        handleOpenPlaylist(
                            detail = detail,
                            navController = navController,
                            accessViewModel = accessViewModel,
                            alertState = alertState,
                            snackbarHostState = snackbarHostState,
                            coroutineScope = coroutineScope,
                            playerController = playerController,
                        )
                    }
                }
            // isActiveRoute is true exactly when the string explore/public_playlists is absent
            // from tabRoutes, and false when tabRoutes contains it.
            PublicPlaylistsScreen(
                onBack = handleBack,
                onOpenPlaylist = onOpenPlaylist,
                isActiveRoute = !tabRoutes.contains("explore/public_playlists"),
            )
        }
    }
}

/**
 * Page content for the artist screen. It builds the content-tap and section-archive callbacks
 * passed to ArtistScreen.
 */
internal class ArtistPageLambda(
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val routeState: MutableState<AccessState>,
    private val handleBack: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
) : PageBody() {
    @Composable
    override fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // The track tap handler is a ContentClickHandler object rather than a lambda. It is
            // remembered on the same five keys, so ArtistScreen keeps the same instance while
            // those references stay unchanged.
            val onPlayTrack =
                remember(navController, playerController, accessViewModel, alertState, coroutineScope) {
                    ContentClickHandler(
                        controller = navController,
                        playerController = playerController,
                        model = accessViewModel,
                        alertState = alertState,
                        snackbarHostState = snackbarHostState,
                        scope = coroutineScope,
                    )
                }
            // A section opens as an archive, with tabs when the config asks for them on artists.
            val onOpenRoute =
                remember(navController, routeState) {
                    // Keyed only on navController and routeState, so a change to the player or
                    // access objects does not rebuild this route opener.
                    ShellStateLambda(navController, routeState, 3)
                }
            // Arguments are passed by position: the track handler, then the route opener, then the
            // back action.
            ArtistScreen(onPlayTrack, onOpenRoute, handleBack)
        }
    }
}
