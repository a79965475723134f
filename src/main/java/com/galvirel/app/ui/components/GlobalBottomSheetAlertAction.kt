/*
 * A button label paired with the callback it runs when tapped.
 */
package com.galvirel.app.ui.components

data class GlobalBottomSheetAlertAction(
    val label: String,
    val onClick: () -> Unit,
)
