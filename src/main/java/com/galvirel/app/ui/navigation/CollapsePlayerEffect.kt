/*
 * Collapses the expanded player each time the caller's key changes, including on first
 * composition.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun collapsePlayerEffect(key: Any?, isPlayerExpanded: MutableState<Boolean>) {
    LaunchedEffect(key) {
        // Skips a redundant write when already collapsed.
        if (isPlayerExpanded.value) {
            isPlayerExpanded.value = false
        }
    }
}
