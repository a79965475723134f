/*
 * Builds a clickable toolbar button from the stored click handler, enabled flag, count, icon,
 * description and tint. A ToolbarIconButtonBadge is wrapped through rememberComposableLambda and
 * given to IconButton as its content. Drawing then passes from IconButton to the badge object,
 * then to BadgedBox, and finally to ToolbarIconButtonBadgeIcon.
 */
package com.galvirel.app.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class ToolbarIconButtonBody(
    val onClick: () -> Unit,
    val enabled: Boolean,
    val badgeCount: Int,
    val icon: ImageVector,
    val contentDescription: String,
    val tint: Color,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
      composer.runComposable {
    if ((changed and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val icon = icon
          val contentDescription = contentDescription
          val tint = tint
          val badgeCount = badgeCount
          val content = rememberComposableLambda(
              -599109630,
              true,
              ToolbarIconButtonBadge(badgeCount, tint, icon, contentDescription),
          )
          // The cast gives IconButton the no-argument composable type its content slot expects,
          // while onClick and enabled are passed through unchanged.
          IconButton(
              onClick = onClick,
              enabled = enabled,
              content = content as @Composable () -> Unit,
          )
        }
      }
  }
}
