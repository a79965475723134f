/*
 * Draws the inner icon of the badged box at a fixed 20 dp with the stored description and tint; it
 * takes BoxScope as its first argument because BadgedBox supplies its content in a box.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

class ToolbarIconButtonBadgeIcon(
    val icon: ImageVector,
    val contentDescription: String,
    val tint: Color,
) : Function3<BoxScope, Composer, Int, Unit> {
  override fun invoke(
    scope: BoxScope,
    composer: Composer,
    changed: Int,
  ) {
      composer.runComposable {
    // This mask is tested with 0x11 rather than 3: changed = 16 may skip, while 17 or 0 always
    // redraws.
    if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            Icon(icon, contentDescription, modifier = Modifier.size(20.dp), tint = tint)
          }
      }
  }
}
