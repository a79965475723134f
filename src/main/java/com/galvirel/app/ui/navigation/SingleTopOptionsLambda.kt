package com.galvirel.app.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * `v.launchSingleTop = singleTop` — named class instead of an inline lambda.
 */
class SingleTopOptionsLambda(private val singleTop: Boolean) :
    Function1<NavOptionsBuilder, Unit> {
    /**
     * When true, navigating to the destination already on top reuses it instead of stacking a
     * copy.
     */
    override fun invoke(v: NavOptionsBuilder) { v.launchSingleTop = singleTop }
}
