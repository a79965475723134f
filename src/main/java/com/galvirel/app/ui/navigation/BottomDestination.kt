/*
 * Immutable value that pairs a route string with its display label and icon.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomDestination(
    val route: String,
    val label: String,
    val icon: ImageVector
)
