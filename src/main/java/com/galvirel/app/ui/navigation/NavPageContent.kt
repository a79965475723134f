/*
 * Renders the bodies of several pushed routes from their back stack entries. Profile settings and
 * profile edit sit on a full-size app-background box. The web page is built from its url, title
 * and shareToken arguments. NavPageContent switches on classId between the blog detail, downloaded
 * folders and video player screens, wrapping each callback in remember so recomposition reuses it.
 * The video player takes its seed from VideoSeedStore under the entry's seedKey argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry

import com.galvirel.app.ui.components.WebPageScreen

import com.galvirel.app.feature.profile.ProfileEditScreen
import com.galvirel.app.feature.profile.ProfileSettingsScreen
import com.galvirel.app.ui.theme.AppBackground
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.galvirel.app.feature.video.VideoPlayerScreen
import com.galvirel.app.feature.video.VideoSeedStore
import com.galvirel.app.ui.theme.appBackground
import android.net.Uri
import com.galvirel.app.feature.blog.BlogDetailScreen
import com.galvirel.app.feature.downloads.DownloadedFoldersScreen
import com.galvirel.app.feature.video.VideoSeed

@Composable
fun ProfileSettingsPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Paints the app background edge to edge behind the screen, which is laid out from the top
    // start corner.
    Box(Modifier.fillMaxSize().background(AppBackground, RectangleShape), contentAlignment = Alignment.TopStart) {
        ProfileSettingsScreen(handleBack)
    }
}

@Composable
fun WebPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val arguments = backStackEntry.arguments
    // A null arguments bundle or a missing url key gives an empty string. The title below falls
    // back the same way.
    val url = arguments?.getString("url") ?: ""
    val title = arguments?.getString("title") ?: ""
    // False when there are no arguments. A bundle without the key also gives false, since
    // getBoolean defaults to it.
    val shareToken = arguments?.getBoolean("shareToken") ?: false
    // True once the enter transition of this page has settled on Visible
    val isVisible = it.transition.currentState == EnterExitState.Visible
    // While the enter animation runs, the current state is still PreEnter, so isActive stays false
    // until the page settles.
    WebPageScreen(url, title, shareToken, handleBack, isActive = isVisible)
}

@Composable
fun ProfileEditPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    Box(Modifier.fillMaxSize().background(AppBackground, RectangleShape), contentAlignment = Alignment.TopStart) {
        ProfileEditScreen(handleBack)
    }
}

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
            onOpenPost = remember(navController) {
                NavGraphActionLambda(navController, 15)
            },
            onOpenTag = remember(scope, navController) { NavGraphActionLambda(scope, navController) },
            onOpenSiteLink = remember(navController) {
                { url: String -> navigatePushed(navController, "web_page?url=${Uri.encode(url)}&title=&shareToken=false", true) }
            },
        )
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
                    NavGraphActionLambda(navController, 4)
                },
                onMenuAction = remember(navController) {
                    AppNavGraphKtExternalSyntheticLambda29(navController, 11)
                },
            )
        }
        else -> {
            val seedKey = entry.arguments?.getString("seedKey")
            // A null seedKey, or a key with no cache entry, gives a null seed. The entry is read
            // without being removed, so a recomposition finds it again. The cast throws if the
            // cached value is not a VideoSeed.
            val seed = synchronized(VideoSeedStore.cache) { seedKey?.let { VideoSeedStore.cache[it] as VideoSeed? } }
            VideoPlayerScreen(
                seed = seed,
                onBack = handleBack,
                onExpandList = remember(navController) {
                    NavGraphActionLambda(navController, 6)
                },
            )
        }
    }
}
