/*
 * Renders one archive page in the navigation shell and picks between two archive screens by an id
 * fixed when the page is built. The constructor holds every dependency, and Content builds the
 * page only from these; it takes the animation scope and back stack entry but does not read them.
 * Each branch fills the screen with the app background and builds three remembered callbacks.
 * Track taps go through handleContentClick, downloads go through handleContentDownload, and route
 * requests navigate directly. Both screens get their archive config from the access state held in
 * a MutableState.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveScreen
import com.galvirel.app.feature.archive.BrowseArchiveTabsScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.appBackground
import kotlinx.coroutines.CoroutineScope

/**
 * A PageBody whose output depends only on its constructor arguments; classId is a private val, so
 * one instance always shows the same screen.
 */
internal class MusicSaraShell38(
    private val classId: Int,
    private val handleBack: () -> Unit,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val playerViewModel: NavigationPlayerViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val accessStateDelegate: MutableState<AccessState>
) : PageBody() {
    // classId 0 shows the archive screen, any other value the archive browse tabs
    @Composable
    override fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // These locals shadow the constructor properties of the same names, so the remember keys
        // and lambdas below refer to these values.
        val alertState = alertState
        val coroutineScope = coroutineScope
        val snackbarHostState = snackbarHostState
        // Reading the delegate during composition subscribes Content to accessStateDelegate, so
        // assigning a new AccessState recomposes the page and passes the new archive config on.
        val accessState by accessStateDelegate
        // Any classId other than 0 takes the else branch, including negative values.
        when (classId) {
            0 -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // The lambda is rebuilt only when one of these five keys changes.
                // snackbarHostState is captured but is not a key, so changing only it keeps the
                // earlier lambda. The queue argument is forwarded as given and may be null.
                val onTrackClick: (ContentSummary, PlaybackQueueContext?) -> Unit = remember(
                    navController,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope
                ) {
                    { item: ContentSummary, queue: PlaybackQueueContext? ->
                        handleContentClick(
                            item,
                            queue,
                            navController,
                            playerController,
                            accessViewModel,
                            alertState,
                            snackbarHostState,
                            coroutineScope
                        )
                    }
                }
                // Keyed only on navController; the route string is passed to navigate unchanged,
                // with no navigation options.
                val onOpenRoute: (String) -> Unit = remember(navController) {
                    { route: String ->
                        navController.navigate(route)
                    }
                }
                // The download button goes through the player view model, while a list tap goes
                // through the player controller.
                val onPlayTrack: (ContentSummary) -> Unit = remember(
                    playerViewModel,
                    accessViewModel,
                    navController,
                    alertState,
                    coroutineScope
                ) {
                    { item: ContentSummary ->
                        handleContentDownload(
                            item,
                            playerViewModel,
                            accessViewModel,
                            navController,
                            alertState,
                            snackbarHostState,
                            coroutineScope
                        )
                    }
                }
                // Arguments before config are positional, so their order must match
                // ArchiveScreen's parameter list. handleBack is passed straight through with no
                // wrapper.
                ArchiveScreen(
                    handleBack,
                    onTrackClick,
                    onOpenRoute,
                    onPlayTrack,
                    playerController,
                    config = accessState.config.archive,
                )
            }
            else -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // The same callback is built again here because remember slots belong to their
                // branch. Since classId is fixed, only one branch's remembered values exist for a
                // page instance.
                val onTrackClick: (ContentSummary, PlaybackQueueContext?) -> Unit = remember(
                    navController,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope
                ) {
                    { item: ContentSummary, queue: PlaybackQueueContext? ->
                        handleContentClick(
                            item,
                            queue,
                            navController,
                            playerController,
                            accessViewModel,
                            alertState,
                            snackbarHostState,
                            coroutineScope
                        )
                    }
                }
                // This matches the classId 0 route callback and is keyed only on navController.
                val onOpenRoute: (String) -> Unit = remember(navController) {
                    { route: String ->
                        navController.navigate(route)
                    }
                }
                // Same keys as the track-tap callback except that playerViewModel stands in for
                // playerController; snackbarHostState is again captured without being a key.
                val onPlayTrack: (ContentSummary) -> Unit = remember(
                    playerViewModel,
                    accessViewModel,
                    navController,
                    alertState,
                    coroutineScope
                ) {
                    { item: ContentSummary ->
                        handleContentDownload(
                            item,
                            playerViewModel,
                            accessViewModel,
                            navController,
                            alertState,
                            snackbarHostState,
                            coroutineScope
                        )
                    }
                }
                // This screen receives the same positional callbacks, the same player controller
                // and the same archive config as ArchiveScreen. The two branches differ only in
                // which screen they call.
                BrowseArchiveTabsScreen(
                    handleBack,
                    onTrackClick,
                    onOpenRoute,
                    onPlayTrack,
                    playerController,
                    config = accessState.config.archive,
                )
            }
        }
    }
}
