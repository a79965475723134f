@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.feature.search.SearchScreenKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import okio.Okio

// Shared composable callback; the class id picks which screen part is drawn.
class `BlogScreenKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: String,
    @JvmField val `f$1`: Function0<Unit>,
    @JvmField val `f$2`: Function0<Unit>,
    changed: Int,
    @JvmField val `$r8$classId`: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? { // kotlin.jvm.functions.Function2
        // Only id 0 draws LeavingAppDialog, and every other id, negatives included, falls through
        // to RecentSearchRow.
        when (`$r8$classId`) {
            0 -> {
                // Both branches pass the three slots in the same order, so one field layout serves
                // both targets.
                Okio.LeavingAppDialog(`f$0`, `f$1`, `f$2`, composer as ComposerImpl, AnchoredGroupPath.updateChangedFlags(385))
                return Unit
            }
            else -> {
                SearchScreenKt.RecentSearchRow(`f$0`, `f$1`, `f$2`, composer as ComposerImpl, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
