/*
 * Captures a PlaylistBadge call (icon, label, colour) so it can be replayed through
 * invokeComposable on the composer passed to invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class PlaylistBadgeLambda(
    private val changedFlags: Int,
    private val color: Color,
    private val icon: ImageVector,
    private val label: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Named arguments make the call independent of the constructor's order, which puts color
        // before icon and label.
        invokeComposable(p1, @Composable { PlaylistBadge(
            icon = icon,
            label = label,
            color = color,
        ) })
    }
}
