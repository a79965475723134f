/*
 * Syncs the selected tab with the current route whenever the route key changes.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun selectTabRouteEffect(
    isRootRoute: (String) -> Boolean,
    currentRouteKey: String,
    selectedTabRoute: MutableState<String>
) {
    LaunchedEffect(currentRouteKey) {
        // Non-root routes leave the previous tab selected.
        if (isRootRoute(currentRouteKey)) {
            selectedTabRoute.value = currentRouteKey
        }
    }
}
