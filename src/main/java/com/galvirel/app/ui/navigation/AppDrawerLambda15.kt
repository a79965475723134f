/*
 * Compose body that redraws SubscriptionBadge with a color rebuilt from the Long stored at
 * construction; the second constructor argument is not kept.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.ComposerImpl

class AppDrawerLambda15(val subtitle: Long, value: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl

        intFlag as Int

        // toULong keeps the Long's bits unchanged, so the packed Color value comes back exactly.
        runComposable(composerImpl, updateChangedFlags(1)) { SubscriptionBadge(Color(subtitle.toULong())) }
        return Unit
    }
}
