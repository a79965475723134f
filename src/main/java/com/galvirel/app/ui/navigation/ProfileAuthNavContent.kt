/*
 * Supplies the Compose page content for two navigation routes, each filling the screen with the
 * app background around a profile screen. Both pages hand the screen the shared back handler and a
 * remembered completion callback built from the same constructor state: navController,
 * isRootRoute, pendingAuthTarget and accessState. The transactions page routes completion through
 * redirectToAuthForTransactions, while the verification page routes it through finishAuth.
 */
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

import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.profile.ProfileTransactionsScreen

import com.galvirel.app.feature.profile.ProfileMobileVerifyScreen
import com.galvirel.app.ui.theme.appBackground

/**
 * The transactions route sends a signed-out user to sign-in; the mobile verification route finishes
 * sign-in. Both share the pending target held here.
 */
internal class ProfileAuthNavContent(
    private val handleBack: () -> Unit,
    private val pendingAuthTarget: MutableState<String?>,
    private val navController: NavHostController,
    private val accessState: MutableState<*>,
    private val isRootRoute: (String) -> Boolean
) {
    // Page content for the profile transactions route.
    val transactions: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape)
        ) {
            // Keyed on all four captured values, so recompositions reuse one lambda until any of
            // them changes. The cast of accessState to MutableState<AccessState> runs only when
            // the callback is invoked.
            val onAuthCompleted = remember(navController, isRootRoute, pendingAuthTarget, accessState) {
                { redirectToAuthForTransactions(navController, isRootRoute, pendingAuthTarget, accessState as MutableState<AccessState>) }
            }
            ProfileTransactionsScreen(handleBack, onAuthCompleted)
        }
    }

    // Page content for the mobile verification route; reads the "phone" argument.
    val mobileVerify: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        Box(
            modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape)
        ) {
            // A missing arguments bundle or missing "phone" key yields an empty string, so the
            // screen never receives null.
            val s = backStackEntry.arguments?.getString("phone").orEmpty()
            // accessState is passed uncast here. The key order differs from the transactions page,
            // but each page compares only against its own previous keys.
            val onAuthCompleted = remember(pendingAuthTarget, navController, accessState, isRootRoute) {
                { finishAuth(navController, isRootRoute, pendingAuthTarget, accessState) }
            }
            // Argument order is phone, back action, then completion callback.
            ProfileMobileVerifyScreen(s, handleBack, onAuthCompleted)
        }
    }
}
