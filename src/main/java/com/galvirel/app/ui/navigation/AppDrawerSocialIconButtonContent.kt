/*
 * Draws the icon inside the button: the drawable resource icon at 18 dp, tinted with the color
 * from ColorKt.getAppMuted, with contentDescription for accessibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.ColorKt

class AppDrawerSocialIconButtonContent(
    val contentDescription: String,
    val icon: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        val flags = (intFlag as Number).toInt()
        // Same skip test as the button: skip only when the low two flag bits are 2 and the
        // composer is skipping, leaving the group to skipToGroupEnd.
        val drawable = flags and 3 != 2 || !composerImpl.skipping
        if (drawable) {
            // The tint is read through the composer, so it is looked up again on every pass that
            // draws.
            val tint = ColorKt.getAppMuted(composerImpl)
            val iconModifier: Modifier = Modifier.size(18.dp)
            runComposable(composerImpl, 0) {
                Icon(
                    painterResource(this.icon),
                    contentDescription,
                    iconModifier,
                    tint,
                )
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
