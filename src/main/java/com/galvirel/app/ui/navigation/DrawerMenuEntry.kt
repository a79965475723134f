package com.galvirel.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One navigation destination shown in the navigation drawer.
 */
public data class DrawerMenuEntry(
  val id: String,
  val route: String,
  val label: String,
  val icon: ImageVector,
  val group: DrawerMenuGroup,
)
