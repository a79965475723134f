@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry

import coil.util.DrawableUtils

import com.galvirel.app.feature.profile.ProfileEditScreen
import com.galvirel.app.feature.profile.ProfileSettingsScreen
import com.galvirel.app.ui.theme.AppBackground

@Composable
fun ProfileSettingsPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Paints AppBackground across the whole page before the screen is drawn, with content pinned
    // to the top start.
    Box(Modifier.fillMaxSize().background(AppBackground, RectangleShape), contentAlignment = Alignment.TopStart) {
        ProfileSettingsScreen(handleBack, null, null)
    }
}

@Composable
fun WebPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val arguments = backStackEntry.arguments
    // A missing argument bundle or key falls back to an empty url or title and a false shareToken,
    // so the screen always gets non-null values.
    val url = arguments?.getString("url") ?: ""
    val title = arguments?.getString("title") ?: ""
    val shareToken = arguments?.getBoolean("shareToken") ?: false
    // True once the enter transition of this page has settled on Visible
    val isVisible = it.transition.currentState == EnterExitState.Visible
    // isVisible is read during composition, so it can be false on the first frames of the enter
    // animation.
    DrawableUtils.WebPageScreen(url, title, shareToken, handleBack, null, isVisible, null)
}

@Composable
fun ProfileEditPage(
    handleBack: () -> Unit,
    it: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    Box(Modifier.fillMaxSize().background(AppBackground, RectangleShape), contentAlignment = Alignment.TopStart) {
        ProfileEditScreen(handleBack, null, null)
    }
}
