/*
 * Recomposition callback that redraws one of two subscription cards from the same count and
 * action. Kind 0 draws the active card and any other kind draws the expiring card. Both paths pass
 * changed with its lowest bit set, so 2 becomes 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AppDrawerLambda12(
    private val count: Int,
    private val function: () -> Unit,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The branches differ only in which card they draw; count, function and flags are the same
        // in both.
        when (kind) {
            0 -> {
                return run {

                    runComposable(p1, updateChangedFlags(changed or 1)) { SubscriptionActiveCard(count, function) }
                }
            }

            else -> {
                return run {

                    runComposable(p1, updateChangedFlags(changed or 1)) { SubscriptionExpiringCard(count, function) }
                }
            }
        }
    }
}
