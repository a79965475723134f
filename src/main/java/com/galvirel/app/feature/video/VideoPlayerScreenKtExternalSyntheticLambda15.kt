/*
 * Replays one OptionRow call from a stored icon, texts, click handler and a colour packed into a
 * Long, and picks one of two call shapes from a flag word.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposes an OptionRow with the captured arguments.
public class VideoPlayerScreenKtExternalSyntheticLambda15(public val icon: ImageVector, public val title: String, public val subtitle: String, public val onClick: Function0<Unit>, public val tint: Long, public val changedFlags: Int, public val defaultFlags: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        invokeComposable(composer, @Composable {
            // With bit 16 of defaultFlags set, tint is left out and OptionRow applies its own
            // default; otherwise the stored Long is rebuilt into a Color. For example,
            // defaultFlags 16 runs the four-argument call and 0 runs the five-argument one.
            if (defaultFlags and 16 != 0) OptionRow(icon, title, subtitle, onClick) else OptionRow(icon, title, subtitle, onClick, Color(tint.toULong()))
        })
    }
}
