package com.galvirel.app.feature.webpage

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * material3's [Icon] in [tint], for the toolbar icons kept as compiled Java: the library's Icon
 * takes its Color under a JVM name Java can't write.
 */
@JvmName("ToolbarIcon")
@Composable
fun ToolbarIcon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color) {
    Icon(imageVector, contentDescription, modifier, tint)
}
