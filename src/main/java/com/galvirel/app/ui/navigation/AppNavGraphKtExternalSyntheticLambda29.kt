/*
 * Turns one captured NavHostController into a fixed navigation action chosen by variant. The
 * action may pop the back stack, navigate to a profile sub-route, push a named screen through
 * navigatePushed, or switch to a top-level tab.
 */
package com.galvirel.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * Several variants share an action: 1, 4, 7 and 9 all pop the back stack, 24 repeats 0, and every
 * value above 27 opens the search tab.
 */
class AppNavGraphKtExternalSyntheticLambda29(
    val navController: NavHostController,
    val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> navigatePushed(navController, "profile/subscription", true)
            // Variants 1 to 9 call navigate or popBackStack directly, without going through
            // navigatePushed.
            1 -> navController.popBackStack()
            2 -> navController.navigate("profile/register")
            3 -> navController.navigate("profile/mobile_auth")
            4 -> navController.popBackStack()
            5 -> navController.navigate("profile/login")
            6 -> navController.navigate("profile/mobile_auth")
            7 -> navController.popBackStack()
            8 -> navController.navigate("profile/login")
            9 -> navController.popBackStack()
            10 -> navigatePushed(navController, "artists_archive", true)
            11 -> navigatePushed(navController, "downloads", true)
            12 -> navigatePushed(navController, "explore/public_playlists", true)
            13 -> {
                // Return to the profile tab if it is on the back stack, else open it
                if (!navController.popBackStack("profile", false)) {
                    // popBackStack returns false when profile is not on the back stack, so only
                    // then is the tab opened fresh. Passing inclusive as false keeps profile
                    // itself on screen when it is found.
                    navigateToTopLevel(navController, "profile")
                }
            }
            14 -> navigatePushed(navController, "explore/public_playlists", true)
            15 -> navigatePushed(navController, "recently_played", true)
            16 -> navigatePushed(navController, "artists_archive", true)
            17 -> navigatePushed(navController, "profile/register", true)
            18 -> navigatePushed(navController, "profile/mobile_auth", true)
            19 -> navigatePushed(navController, "profile/login", true)
            20 -> navigatePushed(navController, "profile/mobile_auth", true)
            21 -> navigatePushed(navController, "profile/login", true)
            22 -> navigatePushed(navController, "profile/settings", true)
            23 -> navigatePushed(navController, "profile/notifications", true)
            24 -> navigatePushed(navController, "profile/subscription", true)
            25 -> navigatePushed(navController, "downloads/folders", true)
            26 -> navigatePushed(navController, "recently_played", true)
            27 -> navigatePushed(navController, "downloads/folders", true)
            else -> navigateToTopLevel(navController, "search")
        }
    }
}
