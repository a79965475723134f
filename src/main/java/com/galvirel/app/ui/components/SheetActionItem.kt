/*
 * Holds one sheet action's label, display style and optional click handler.
 */
package com.galvirel.app.ui.components

data class SheetActionItem(
    val label: String,
    val style: GlobalBottomSheetAlertActionStyle,
    val onClick: (() -> Unit)?
)
