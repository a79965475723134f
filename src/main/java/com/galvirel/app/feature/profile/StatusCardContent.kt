/*
 * Draws either an EmptyState or a FolderStatCard from the same icon, title, subtitle and modifier,
 * with kind choosing which one.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class StatusCardContent(
    private val kind: Int,
    private val icon: ImageVector,
    private val title: String,
    private val subtitle: String,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Only kind 0 gives EmptyState, and any other value, such as 1 or -1, draws
        // FolderStatCard.
        when (kind) {
                    0 -> EmptyState(
                        icon = icon,
                        title = title,
                        subtitle = subtitle,
                        modifier = modifier,
                    )
                    else -> FolderStatCard(
                        icon = icon,
                        title = title,
                        subtitle = subtitle,
                        modifier = modifier,
                    )
                }
    }
}
