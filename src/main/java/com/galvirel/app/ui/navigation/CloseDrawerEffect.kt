/*
 * Suspends until the given drawer state finishes animating closed.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawerEffect(drawerState: DrawerState) {
    drawerState.close()
}
