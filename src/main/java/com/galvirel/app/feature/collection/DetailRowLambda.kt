@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

class DetailRowLambda(
    private val label: String,
    private val value: String,
    private val color: Color,
    // Bitmask of the parameters left at their default values.
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // changedFlags goes to default, not to changed: its third bit (0b100) leaves valueColor at
        // DetailRow's own default. p2 and any caller changed bits never arrive.
        invokeComposable(p1, @Composable {
            if (changedFlags and 0b100 != 0) DetailRow(label = label, value = value)
            else DetailRow(
                label = label,
                value = value,
                valueColor = color,
            )
        })
    }
}
