@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.functions.Function2

class AppDrawerLambda15(val subtitle: Long, value: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl

        intFlag as Int

        // The constructor's value argument is never stored; only subtitle reaches the badge.
        SubscriptionBadge_ek8zF_U(subtitle, composerImpl, AnchoredGroupPath.updateChangedFlags(1))
        return Unit
    }
}
