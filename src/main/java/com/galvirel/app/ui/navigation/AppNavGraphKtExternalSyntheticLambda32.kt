/*
 * Renders one of four tab bar styles as a (Composer, Int) callback, passing each style the same
 * destinations, selected route and selection handler. Variant 0 draws the floating bar, 1 the pill
 * bar, 2 the minimal bar, and any other value the classic bar.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AppNavGraphKtExternalSyntheticLambda32(
    val destinations: List<BottomDestination>,
    val selectedRoute: String,
    val onSelect: (String) -> Unit,
    val changedFlags: Int,
    val variant: Int
) : (Composer, Int) -> Unit {

    /**
     * The changed argument is unused. Each branch passes the captured changedFlags, ORed with 1,
     * through updateChangedFlags and into runComposable.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val updatedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updatedFlags) { FloatingTabBar(destinations, selectedRoute, onSelect) }
            }
            1 -> {
                val updatedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updatedFlags) { PillTabBar(destinations, selectedRoute, onSelect) }
            }
            2 -> {
                val updatedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updatedFlags) { MinimalTabBar(destinations, selectedRoute, onSelect) }
            }
            else -> {
                // Every variant other than 0, 1 or 2 reaches this branch, including negative
                // values.
                val updatedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updatedFlags) { ClassicTabBar(destinations, selectedRoute, onSelect) }
            }
        }
    }
}
