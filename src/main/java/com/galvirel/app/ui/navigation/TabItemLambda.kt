/*
 * Re-runs one bottom tab item composable when invoked with a composer, passing it the stored
 * destination, selection flag, click handler and modifier. It picks MinimalTabItem for variant 0,
 * PillTabItem for variant 1 and ClassicTabItem for any other number.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Recomposition callback for a bottom tab item; variant picks the tab style.
class TabItemLambda(
    private val destination: BottomDestination,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    ignored: Int,
    private val variant: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                // Each branch passes the constant 1 through updateChangedFlags. The changed
                // argument and the unnamed constructor integer have no effect on the mask.
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer, updateChangedFlags) { MinimalTabItem(destination, selected, onClick, modifier) }
            }
            1 -> {
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer, updateChangedFlags) { PillTabItem(destination, selected, onClick, modifier) }
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(1)
                runComposable(composer, updateChangedFlags) { ClassicTabItem(destination, selected, onClick, modifier) }
            }
        }
    }
}
