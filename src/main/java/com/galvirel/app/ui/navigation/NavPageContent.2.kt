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
import com.galvirel.app.feature.video.VideoPlayerScreen
import com.galvirel.app.feature.video.VideoSeedStore
import com.galvirel.app.ui.theme.appBackground

// classId selects the page: 0 = blog detail, 1 = downloaded folders, any other = video player.
@Composable
internal fun NavPageContent(
    handleBack: () -> Unit,
    navController: NavHostController,
    classId: Int,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    when (classId) {
        0 -> BlogDetailScreen(
            onBack = handleBack,
            onToLyrics = remember(navController) {
                navLambda22(navController, 15)
            },
            onOpenSheetMusic = remember(scope, navController) {
                navScopeLambda(scope, navController)
            },
            null,
            null,
        )
        // Only the folders page is wrapped here in a full-screen box with the app background.
        1 -> Box(
            modifier = Modifier.then(Modifier
                .fillMaxSize()
                .background(
                    color = appBackground,
                    shape = androidx.compose.ui.graphics.RectangleShape,
                )),
            contentAlignment = Alignment.TopStart,
        ) {
            DownloadedFoldersScreen(
                onBack = handleBack,
                onSelect = remember(navController) {
                    navLambda22(navController, 4)
                },
                onMenuAction = remember(navController) {
                    navLambda29(navController, 11)
                },
                null,
                null,
            )
        }
        else -> {
            // The seed key is optional. Without it, or without an entry in the cache, the player
            // gets a null seed.
            val seedKey = entry.arguments?.getString("seedKey")
            // The lookup runs under the cache object's lock, so it cannot overlap other code that
            // synchronizes on the same object.
            val seed = synchronized(VideoSeedStore.cache) { seedKey?.let { VideoSeedStore.cache[it] } }
            VideoPlayerScreen(
                seed = seed,
                onBack = handleBack,
                onExpandList = remember(navController) {
                    seedLambda(7, navController)
                },
                null,
            )
        }
    }
}
