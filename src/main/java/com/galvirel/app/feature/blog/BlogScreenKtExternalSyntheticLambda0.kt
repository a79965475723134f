/*
 * Wraps three captured values as a two-argument function that draws one composable through
 * runComposable: `$r8$classId` 0 draws LeavingAppDialog, and any other id draws RecentSearchRow,
 * each fed `f$0`, `f$1` and `f$2` in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.search.RecentSearchRow
import com.galvirel.app.ui.components.runComposable

// Shared composable callback; the class id picks which screen part is drawn.
class `BlogScreenKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: String,
    @JvmField val `f$1`: Function0<Unit>,
    @JvmField val `f$2`: Function0<Unit>,
    changed: Int,
    @JvmField val `$r8$classId`: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? { // kotlin.jvm.functions.Function2
        // The first argument must be a ComposerImpl or the cast throws ClassCastException, and any
        // id but 0 falls to the else branch.
        when (`$r8$classId`) {
            0 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(385)) { LeavingAppDialog(`f$0`, `f$1`, `f$2`) }
                return Unit
            }
            else -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { RecentSearchRow(`f$0`, `f$1`, `f$2`) }
                return Unit
            }
        }
    }
}
