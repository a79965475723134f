/*
 * Recomposition callback that redraws the subscription card from its captured flag, count and
 * action. It passes the composer, plus the stored changed bits with the lowest bit set, to
 * runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AppDrawerLambda10(
    private val count: Int,
    private val changed: Int,
    private val function: () -> Unit,
    private val flag: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Or-ing with 1 sets the lowest bit whatever changed holds, so 4 becomes 5 and 5 stays 5.
        runComposable(p1, updateChangedFlags(changed or 1)) {
            SubscriptionCard(
                flag,
                count,
                function,
            )
        }
    }
}
