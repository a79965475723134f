/*
 * Captures a QueueFooterButton call with its icon, label, selection state and click handler,
 * replaying it through invokeComposable when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

class QueueFooterButtonLambda(
    private val icon: ImageVector,
    private val isSelected: Boolean,
    private val label: String,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The field isSelected is renamed on the way to the selected parameter, and every argument
        // is passed by name.
        invokeComposable(p1, @Composable { QueueFooterButton(
            icon = icon,
            label = label,
            onClick = onClick,
            selected = isSelected,
        ) })
    }
}
