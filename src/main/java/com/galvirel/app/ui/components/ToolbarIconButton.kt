/*
 * Draws a 40dp circular toolbar button. A Surface supplies the circle and its background colour.
 * ToolbarIconButtonBody draws the content from the click handler, enabled flag, badge count, icon,
 * description and tint passed through.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appSurfaceAlt
import com.galvirel.app.ui.theme.appText

/**
 * A round toolbar button: [imageVector] tinted [tint] on a [color] circle, with a count badge when
 * [badgeCount] is above zero.
 */
@Composable
fun ToolbarIconButton(
    imageVector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = appText,
    color: Color = appSurfaceAlt,
    badgeCount: Int = 0,
) {
    // CircleShape clips the surface, so the colour fills a circle inside the 40dp square rather
    // than the whole square.
    Surface(
        modifier = modifier.size(40.dp),
        shape = CircleShape,
        color = color,
    ) {
        ToolbarIconButtonBody(onClick, enabled, badgeCount, imageVector, contentDescription, tint)(currentComposer, 0)
    }
}
