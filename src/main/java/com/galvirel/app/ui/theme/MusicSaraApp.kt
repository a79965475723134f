package com.galvirel.app.ui.theme

import androidx.compose.runtime.Composable
import com.galvirel.app.ui.navigation.MusicSaraRoot

/**
 * The app's root content under the theme: intro, then the login gate or the shell. (The
 * Application class of the same name lives in com.galvirel.app; callers import this one.)
 */
@Composable
fun MusicSaraApp() {
    MusicSaraRoot(modifier = null)
}
