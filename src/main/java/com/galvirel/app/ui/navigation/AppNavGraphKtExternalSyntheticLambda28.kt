/*
 * Navigates to a captured route: variant 0 pushes it through navigatePushed, and any other variant
 * navigates with single-top options.
 */
package com.galvirel.app.ui.navigation

import androidx.navigation.NavHostController

class AppNavGraphKtExternalSyntheticLambda28(
    val navController: NavHostController,
    val route: String,
    val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> navigatePushed(navController, route, true)
            else -> navController.navigate(route, SingleTopOptionsLambda(true))
        }
    }
}
