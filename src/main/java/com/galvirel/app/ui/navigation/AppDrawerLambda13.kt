@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import coil.util.DrawableUtils
import com.galvirel.app.feature.search.FakeSearchBar
import com.galvirel.app.ui.components.EqualizerBar
import kotlin.collections.MapsKt__MapsKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.text.CharsKt
import kotlin.text.HexFormatKt

// Recomposition entry for the composables that take a single click callback; clickCallback selects which one.
class AppDrawerLambda13(val callback: Function0<Unit>, unused: Int, val clickCallback: Int) : Function2<Any?, Any?, Any?> {
    /**
     * intFlag is cast but never read; every branch gets updateChangedFlags(1), not the caller's
     * flags.
     */
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        val flag = AnchoredGroupPath.updateChangedFlags(1)
        // Any clickCallback outside 0..5 falls to EqualizerBar, so a new variant needs its own
        // branch above else or it will silently render the bar.
        when (clickCallback) {
            0 -> {
                // All branches pass the same arguments in the order flag, composer, callback.
                SubscriptionPromoCard(flag, composerImpl, callback)
                return Unit
            }

            1 -> {
                CharsKt.GateWelcomeScreen(flag, composerImpl, callback)
                return Unit
            }

            2 -> {
                DrawableUtils.CreatePlaylistButton(flag, composerImpl, callback)
                return Unit
            }

            3 -> {
                MapsKt__MapsKt.LogoutRow(flag, composerImpl, callback)
                return Unit
            }

            4 -> {
                HexFormatKt.LoginRedirect(flag, composerImpl, callback)
                return Unit
            }

            5 -> {
                FakeSearchBar(flag, composerImpl, callback)
                return Unit
            }

            else -> {
                EqualizerBar(
                    flag,
                    composerImpl,
                    callback
                )
                return Unit
            }
        }
    }
}
