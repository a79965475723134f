package com.galvirel.app.feature.home

import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// Page size that leaves 32dp of the following page visible.
private class PeekPageSizeCalculator : PageSize {
    /**
     * Example: 400px available, 16px spacing, 32dp as 64px at density 2 gives 320px.
     */
    override fun Density.calculateMainAxisPageSize(
        availableSpace: Int,
        pageSpacing: Int,
    ): Int = availableSpace - pageSpacing - 32.dp.roundToPx()
}
