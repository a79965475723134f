package com.galvirel.app.feature.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * The sign of dir picks the side. Under the LTR override, Arrangement.Start in the row means the
 * physical left.
 */
@Composable
private fun AnimatedVisibilityScope.SeekFeedbackContent(dir: Int) {
    // The row is pinned to LTR so "−۱۰" sits at the left edge and "+۱۰" at the right edge,
    // regardless of the active layout direction.
    androidx.compose.runtime.CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr,
    ) {
        SeekFeedbackRow(dir)
    }
}

/** Shows [count] in a badge while it is positive. */
@Composable
private fun BoxScope.CountBadge(count: Int) {
    // Zero and negative counts render no badge at all.
    if (count > 0) {
        Badge { Text(count.toString()) }
    }
}
