package com.galvirel.app.feature.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.ui.navigation.PageBody

/**
 * Page content of the payment result route (classId 1), which the gateway returns to with the
 * status, transaction and msg arguments. Leaving the page goes back to where the user was.
 */
class AuthGateLambda(
    private val navController: NavHostController,
    private val classId: Int,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val arguments = entry.arguments
        PaymentResultScreen(
            status = arguments?.getString("status").orEmpty(),
            transaction = arguments?.getString("transaction").orEmpty(),
            message = arguments?.getString("msg").orEmpty(),
            onDone = { navController.popBackStack() },
        )
    }
}
