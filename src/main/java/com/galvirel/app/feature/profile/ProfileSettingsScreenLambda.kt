/*
 * Holds the back callback, modifier and view model so the profile settings screen can be drawn as
 * a composable call with no parameters.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ProfileSettingsScreenLambda(
    private val onBack: () -> Unit,
    private val modifier: Modifier,
    private val viewModel: ProfileSettingsViewModel,
    private val select: Int,
) {
    @Composable operator fun invoke() {
        // Both branches make the same call, so select never changes what is drawn.
        when (select) {
            0 -> ProfileSettingsScreen(onBack = onBack, modifier = modifier, model = viewModel)
            else -> ProfileSettingsScreen(onBack = onBack, modifier = modifier, model = viewModel)
        }
    }
}
