package com.galvirel.app.feature.recentlyplayed

import com.galvirel.app.core.model.ContentSummary

// Item action: id 0 toggles the favorite state, any other id removes the item.
class RecentlyPlayedActionLambda(
    private val `$viewModel`: RecentlyPlayedViewModel,
    private val `$summary`: ContentSummary,
    private val `$id`: Int,
) : () -> Unit {
    override fun invoke() {
        // Pass 0 only for the favorite action: any unexpected id removes the item instead of doing
        // nothing.
        when (this.`$id`) {
            0 -> {
                `$viewModel`.toggleFavorite(`$summary`)
            }

            else -> {
                `$viewModel`.remove(`$summary`)
            }
        }
    }
}
