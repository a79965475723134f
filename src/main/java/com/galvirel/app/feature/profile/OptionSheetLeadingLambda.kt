/*
 * Binds one option and its selected flag to the leading composable, which invoke then draws.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

internal class OptionSheetLeadingLambda(
    private val leading: @Composable (kotlin.Any?, kotlin.Boolean) -> kotlin.Unit,
    private val option: kotlin.Any?,
    private val isSelected: kotlin.Boolean,
) {
    @Composable operator fun invoke() {
        leading(option, isSelected)
    }
}
