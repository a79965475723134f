/*
 * Renders the main shell page by passing the back-stack entry and every constructor dependency
 * unchanged to musicSaraShellContent. Content keeps no state of its own: the player, the access
 * view model, the alert state, the coroutine scope and the snackbar host all come from whoever
 * builds the page.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope

internal class MusicSaraShellPage36(
        private val handleBack: () -> Unit,
        private val navController: NavHostController,
        private val playerController: PlayerController,
        private val accessViewModel: AccessPolicyViewModel,
        private val alertState: GlobalBottomSheetAlertState,
        private val coroutineScope: CoroutineScope,
        private val snackbarHostState: SnackbarHostState
) :
        PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Exposes this page's AnimatedContentScope through LocalSearchAnimatedContentScope, so
        // composables inside musicSaraShellContent can read it without receiving it as a
        // parameter.
        CompositionLocalProvider(LocalSearchAnimatedContentScope provides scope) {
            musicSaraShellContent(
                    entry = entry,
                    onBack = handleBack,
                    navController = navController,
                    playerController = playerController,
                    accessViewModel = accessViewModel,
                    alertState = alertState,
                    coroutineScope = coroutineScope,
                    snackbarHostState = snackbarHostState
            )
        }
    }
}
