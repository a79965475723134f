/*
 * Describes one bottom-sheet alert: title, message, icon, accent colour, a required primary
 * action, optional secondary and extra actions, and a localized default dismiss label.
 */
package com.galvirel.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.core.text.tx

data class GlobalBottomSheetAlertConfig(
    val title: String,
    val message: String,
    val icon: ImageVector,
    val accent: Color,
    val primaryAction: GlobalBottomSheetAlertAction,
    val secondaryAction: GlobalBottomSheetAlertAction? = null,
    val additionalActions: List<GlobalBottomSheetAlertAction> = emptyList(),
    val dismissLabel: String = tx("common.c8d2a1", "انصراف"),
)
