/*
 * Stores every argument of one ToolbarIconButton call, plus its change masks, so that the call can
 * be made again with identical values. The file-level Suppress turns off Kotlin's invisible-member
 * and exposed-type diagnostics for the whole file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// Restart lambda: re-runs ToolbarIconButton with the captured arguments and change flags.
class ToolbarIconButtonUpdate(
    val icon: ImageVector,
    val contentDescription: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val tint: Color,
    val color: Color,
    val badgeCount: Int,
    val changed: Int,
    val changedDefault: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
      // The captured changed mask gets bit 0 set before updateChangedFlags, so 4 becomes 5. The
      // skip checks in the other lambdas of this package only skip on masks whose bit 0 is clear.
      composer.runComposable(updateChangedFlags(changed or 0x1)) {
      // Arguments are passed by name, so reordering the constructor fields does not change which
      // value reaches which parameter.
      ToolbarIconButton(
          imageVector = icon,
          contentDescription = contentDescription,
          onClick = onClick,
          modifier = modifier,
          enabled = enabled,
          tint = tint,
          color = color,
          badgeCount = badgeCount,
      )
      }
    }
  }
