/*
 * Packs a receiver and an integer selector into a no-argument function, so the navigation shell
 * can hand over one callable type for player, profile, subscription and alert actions. Each
 * invocation casts the receiver to the type its selector expects and calls into that object.
 */
package com.galvirel.app.ui.navigation

import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.profile.LikedPostsViewModel
import com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel
import com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel
import com.galvirel.app.feature.userprofile.UserProfileViewModel
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.flow.update

// Bound action used by the navigation shell: calls the member selected by classId on the captured receiver.
private class NavShellAction(
    private val classId: Int,
    private val receiver: Any,
) : () -> Unit {

    /**
     * The receiver type must match classId, or the cast throws ClassCastException. Any classId
     * outside 0 to 15 falls through to the PlayerController ad skip.
     */
    override fun invoke() {
        when (classId) {
            0 -> (receiver as PlayerController).togglePlayback()
            1 -> (receiver as LikedPostsViewModel).refresh()
            2 -> (receiver as SubscriptionPurchaseViewModel).refresh()
            3 -> (receiver as SubscriptionPurchaseViewModel).pay()
            4 -> (receiver as SubscriptionPurchaseViewModel).refresh()
            5 -> {
                val viewModel = receiver as SubscriptionPurchaseViewModel
                // Clears the coupon code, applied coupon and notice in one copy written straight
                // to the state flow, leaving every other field unchanged.
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    couponCode = "",
                    appliedCoupon = null,
                    notice = null,
                )
            }
            6 -> (receiver as SubscriptionPurchaseViewModel).verifyCoupon()
            7 -> (receiver as SubscriptionTransactionsViewModel).refresh()
            8 -> (receiver as SubscriptionTransactionsViewModel).refresh()
            9 -> (receiver as SubscriptionTransactionsViewModel).loadNextPage()
            10 -> (receiver as UserProfileViewModel).load(true)
            11 -> {
                val viewModel = receiver as UserProfileViewModel
                // Raises isRefreshing through an atomic update before load(false) runs, so the
                // flag is already set when loading starts.
                viewModel._uiState.update { it.copy(isRefreshing = true) }
                viewModel.load(false)
            }
            12 -> (receiver as UserProfileViewModel).loadNextPage()
            13 -> (receiver as GlobalBottomSheetAlertState).hide()
            14 -> (receiver as GlobalBottomSheetAlertState).hide()
            15 -> (receiver as PlayerController).skipNext()
            else -> (receiver as PlayerController).skipAd()
        }
    }
}
