/*
 * Draws one of two full-screen pages, selected by a kind fixed at construction, over
 * AppBackground. Each page gets the shared back handler and a navigation callback bound to
 * navController. Each page shows its back control only when its route is missing from tabRoutes.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galvirel.app.feature.downloads.DownloadsScreen
import com.galvirel.app.ui.components.ArtistsArchiveScreen
import com.galvirel.app.ui.theme.AppBackground

// kind 0 shows the downloads page, any other value the artists archive
internal class ShellRouteContent(
    private val kind: Int,
    private val navController: NavHostController,
    private val handleBack: () -> Unit,
    private val tabRoutes: Set<String>,
) : PageBody() {
    /**
     * Content ignores animatedContentScope and backStackEntry; what is shown depends only on kind
     * and the constructor values.
     */
    @Composable
    override fun Content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The box paints AppBackground under whichever screen is chosen and pins it to the
        // top-start corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            when (kind) {
                0 -> {
                    // Keyed on navController, the same callback instance survives recomposition
                    // and is rebuilt only for a different controller.
                    val onOpenHome = remember(navController) { {
                        navController.navigate("downloads/folders")
                    } }
                    // If tabRoutes holds "downloads", showBack is false; for a set without it,
                    // such as {"home"}, it is true.
                    val isNavigateHome = !tabRoutes.contains("downloads")
                    DownloadsScreen(
                        onOpenDownloadedFolders = onOpenHome,
                        onBack = handleBack,
                        showBack = isNavigateHome,
                    )
                }
                else -> {
                    // Same rule as for downloads, checked against "artists_archive".
                    val isNavigateHome = !tabRoutes.contains("artists_archive")
                    // Remembered per navController, like the downloads callback.
                    val onOpenArtist = remember(navController) { NavGraphActionLambda(navController, 5) }
                    ArtistsArchiveScreen(
                        onBack = handleBack,
                        onArtistClick = onOpenArtist,
                        showBackButton = isNavigateHome,
                    )
                }
            }
        }
    }
}
