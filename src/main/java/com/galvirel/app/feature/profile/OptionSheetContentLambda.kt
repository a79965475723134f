/*
 * Captures every argument of an option sheet so the sheet can later be drawn as a composable call
 * with no parameters.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

internal class OptionSheetContentLambda(
    private val icon: androidx.compose.ui.graphics.vector.ImageVector,
    private val title: kotlin.String,
    private val subtitle: kotlin.String,
    private val options: kotlin.collections.List<kotlin.Any?>,
    private val selected: kotlin.Any?,
    private val onSelect: kotlin.Function1<Any?, kotlin.String>,
    private val onDismiss: kotlin.Function1<Any?, kotlin.String>,
    private val leading: @Composable (kotlin.Any?, kotlin.Boolean) -> kotlin.Unit,
    private val onDismissed: kotlin.Function1<Any?, kotlin.Unit>,
) {
    @Composable operator fun invoke() {
        // Arguments go by position, so the constructor order and OptionSheet's parameter order
        // must stay in step.
        OptionSheet(icon, title, subtitle, options, selected, onSelect, onDismiss, leading, onDismissed)
    }
}
