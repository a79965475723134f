/*
 * Captures a QueueRowSwipeBackground call with swipe progress, revealed flag and modifier,
 * replaying it through invokeComposable on the composer passed to invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class SwipeBackgroundLambda(
    private val progress: Float,
    private val isRevealed: Boolean,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // progress is passed through without clamping, and isRevealed maps to revealed by name.
        invokeComposable(p1, @Composable { QueueRowSwipeBackground(
            progress = progress,
            revealed = isRevealed,
            modifier = modifier,
        ) })
    }
}
