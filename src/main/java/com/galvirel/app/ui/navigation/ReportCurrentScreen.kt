/*
 * Sets ErrorReporter's current screen to the route, storing null as an empty string.
 */
package com.galvirel.app.ui.navigation

import com.galvirel.app.core.errors.ErrorReporter

suspend fun reportCurrentScreen(currentRoute: String?) {
  ErrorReporter.currentScreen = (currentRoute ?: "")
}
