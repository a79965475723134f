/*
 * Packages a PayFooter composable call as a Function2<Composer, Int, Unit> object that keeps the
 * footer's id, label, enabled and loading flags and click handler, and then forwards them
 * unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable

internal class PayFooterLambda(
    private val id: Long,
    private val label: String,
    private val isEnabled: Boolean,
    private val isLoading: Boolean,
    private val onClick: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed parameter is not consulted; a constant flag of 1 is passed through
        // updateChangedFlags.
        composer.runComposable(updateChangedFlags(1)) {
            PayFooter(
            id,
            label,
            isEnabled,
            isLoading,
            onClick,
            )
        }
    }
}
