package com.galvirel.app.ui.navigation

/**
 * Describes what the top app bar should display for the current route.
 */
public data class TopBarConfig(
  val title: String,
  val subtitle: String = "",
  val useBrand: Boolean,
)
