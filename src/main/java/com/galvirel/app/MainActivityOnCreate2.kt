package com.galvirel.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The activity's content inside [com.galvirel.app.ui.theme.MusicSaraTheme]: a full-screen surface
 * in the theme's background colour, with the app drawn on it.
 */
@Composable
fun MainActivityOnCreate2(
    colorScheme: ColorScheme,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorScheme.background,
        contentColor = colorScheme.onBackground,
        content = content,
    )
}
