/*
 * Stores the arguments of one settings toggle row and draws it on invoke, passing them by position
 * in SettingToggleRow's order.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

private class SettingToggleRowLambda(
    private val icon: androidx.compose.ui.graphics.vector.ImageVector,
    private val title: kotlin.String,
    private val subtitle: kotlin.String,
    private val checked: kotlin.Boolean,
    private val onCheckedChange: kotlin.Function1<Boolean, kotlin.Unit>,
    private val enabled: kotlin.Boolean,
) {
    @Composable operator fun invoke() {
        SettingToggleRow(icon, title, subtitle, checked, onCheckedChange, enabled)
    }
}
