/*
 * Pairs a row title and icon with its click action.
 */
package com.galvirel.app.feature.profile

import androidx.compose.ui.graphics.vector.ImageVector

data class ProfileRowSpec(
    val title: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
)
