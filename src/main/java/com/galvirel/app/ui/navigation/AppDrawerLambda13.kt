/*
 * Compose body for seven composables that each take one click callback: the composer handed to
 * invoke is cast to ComposerImpl and clickCallback picks what runComposable draws with callback.
 * Both are fixed vals, so each instance draws the same composable every time it runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.profile.LoginRedirect
import com.galvirel.app.feature.profile.LogoutRow
import com.galvirel.app.feature.search.FakeSearchBar
import com.galvirel.app.ui.components.CreatePlaylistButton
import com.galvirel.app.ui.components.EqualizerBar

// Recomposition entry for the composables that take a single click callback; clickCallback selects which one.
class AppDrawerLambda13(val callback: Function0<Unit>, unused: Int, val clickCallback: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        // The cast only checks that the flag is an Int; the mask below is fixed and ignores the
        // incoming value.
        intFlag as Int
        // Mask 1 sets only the low bit, which Compose reads as a forced recomposition, so the body
        // is not skipped.
        val flag = updateChangedFlags(1)
        when (clickCallback) {
            0 -> {
                runComposable(composerImpl, flag) { SubscriptionPromoCard(callback) }
                return Unit
            }

            1 -> {
                runComposable(composerImpl, flag) { GateWelcomeScreen(callback) }
                return Unit
            }

            2 -> {
                runComposable(composerImpl, flag) { CreatePlaylistButton(callback) }
                return Unit
            }

            3 -> {
                runComposable(composerImpl, flag) { LogoutRow(callback) }
                return Unit
            }

            4 -> {
                runComposable(composerImpl, flag) { LoginRedirect(callback) }
                return Unit
            }

            5 -> {
                runComposable(composerImpl, flag) { FakeSearchBar(callback) }
                return Unit
            }

            else -> {
                // Any selector outside 0 to 5, such as 6 or -1, lands here; the callback is cast
                // unchecked to a Float provider, so a callback returning something else fails only
                // when its result is used as a Float.
                runComposable(composerImpl, flag) {
                    EqualizerBar(
                        callback as () -> Float
                    )
                }
                return Unit
            }
        }
    }
}
