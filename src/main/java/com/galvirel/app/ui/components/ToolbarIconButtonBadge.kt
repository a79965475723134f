/*
 * Lays out an icon with an optional count badge. BadgedBox gets a badge slot that draws a number,
 * and a content slot built from a ToolbarIconButtonBadgeIcon holding the icon, description and
 * tint. ToolbarIconButtonBody uses this object as its IconButton content.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class ToolbarIconButtonBadge(
    val badgeCount: Int,
    val tint: Color,
    val icon: ImageVector,
    val contentDescription: String,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
      composer.runComposable {
    if ((changed and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          BadgedBox(
            badge = {
              if (badgeCount > 0) {
                // Reached only for counts above zero: 0 or any negative count leaves the badge
                // slot empty, and 12 shows a badge reading 12.
                Badge { Text(badgeCount.toString()) }
              }
            },
            content = composable<@Composable BoxScope.() -> Unit>(rememberComposableLambda(
                2132435656,
                true,
                ToolbarIconButtonBadgeIcon(icon, contentDescription, tint),
            )),
          )
        }
      }
  }
}
