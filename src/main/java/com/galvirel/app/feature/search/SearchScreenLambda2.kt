/*
 * Recomposes one of three selector composables, each taking a list, a string and a string
 * callback, from the three slots captured at construction. The Composer arrives as the first
 * invoke argument and the second is ignored. classId 0 draws SearchTabs, 1 draws
 * PlaylistFilterTabs and any other value draws GatewayGrid, with slot0 cast to the element type
 * that composable expects and slot2 cast to a String callback. invoke always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.galvirel.app.core.model.PaymentGateway
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.feature.explore.PlaylistFilterTabs
import com.galvirel.app.feature.profile.GatewayGrid
import com.galvirel.app.ui.components.runComposable

/** Shared lambda class; classId selects which composable is recomposed. The changed argument is not used. */
class SearchScreenLambda2(
    @JvmField val slot0: List<*>,
    @JvmField val slot1: String,
    @JvmField val slot2: Function1<*, *>,
    changed: Int,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        when (classId) {
            0 -> composer.runComposable(updateChangedFlags(385)) { SearchTabs(slot0 as List<SearchTab>, slot1, slot2 as (String) -> Unit) }
            1 -> composer.runComposable(updateChangedFlags(1)) { PlaylistFilterTabs(slot0 as List<PlaylistFilterOption>, slot1, slot2 as (String) -> Unit) }
            else -> composer.runComposable(updateChangedFlags(1)) { GatewayGrid(slot0 as List<PaymentGateway>, slot1, slot2 as (String) -> Unit) }
        }
        return Unit
    }
}
