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
        // changedFlags goes to default, not to changed. changed is always rebuilt from 0b1, so p2
        // and any caller changed bits never arrive.
        invokeComposable(p1, @Composable { DetailRow(
            label = label,
            value = value,
            valueColor = color,
        ) })
    }
}
