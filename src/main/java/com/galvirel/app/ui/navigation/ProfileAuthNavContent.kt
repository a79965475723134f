package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import coil.size.Dimension

import com.galvirel.app.feature.profile.ProfileMobileVerifyScreen
import com.galvirel.app.ui.theme.appBackground

/**
 * Both routes finish sign-in through completeProfileAuth, sharing the same pending target and
 * access state held here.
 */
internal class ProfileAuthNavContent(
    private val handleBack: () -> Unit,
    private val pendingAuthTarget: MutableState<ProfileAuthTarget?>,
    private val navController: NavHostController,
    private val accessState: MutableState<FeatureAccessState?>,
    private val isRootRoute: (String) -> Boolean
) {
    // Page content for the profile transactions route.
    val transactions: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape)
        ) {
            // Keyed on every captured value so the callback stays the same object across
            // recompositions and is rebuilt only when one of them changes.
            val onAuthCompleted = remember(navController, isRootRoute, pendingAuthTarget, accessState) {
                { completeProfileAuth(navController, isRootRoute, pendingAuthTarget, accessState) }
            }
            Dimension.ProfileTransactionsScreen(handleBack, onAuthCompleted, null, null)
        }
    }

    // Page content for the mobile verification route; reads the "phone" argument.
    val mobileVerify: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        Box(
            modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape)
        ) {
            // A missing argument bundle or "phone" key yields an empty string, so the screen never
            // receives null.
            val s = backStackEntry.arguments?.getString("phone").orEmpty()
            // Same keys as the transactions route, listed in a different order.
            val onAuthCompleted = remember(pendingAuthTarget, navController, accessState, isRootRoute) {
                { completeProfileAuth(navController, isRootRoute, pendingAuthTarget, accessState) }
            }
            ProfileMobileVerifyScreen(s, handleBack, onAuthCompleted, null, null)
        }
    }
}
