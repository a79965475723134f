/*
 * Suspends until the given drawer state finishes animating open.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.DrawerState

internal suspend fun openDrawerEffect(
    drawerState: DrawerState
) {
    drawerState.open()
}
