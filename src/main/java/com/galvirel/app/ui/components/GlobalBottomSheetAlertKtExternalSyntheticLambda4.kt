/*
 * Captures the arguments of one SheetActionButton call so Compose can replay that call when the
 * button's scope is invalidated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Restarts SheetActionButton when its recompose scope is invalidated.
class GlobalBottomSheetAlertKtExternalSyntheticLambda4(
    @JvmField val action: SheetActionItem,
    @JvmField val color: Long,
    @JvmField val onClick: () -> Unit,
    @JvmField val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        val updateChangedFlags = updateChangedFlags(1)
        // color holds the raw bits of a Color as a Long, and toULong reinterprets those bits
        // unchanged, so the rebuilt Color matches the original, colour space included.
        composer.runComposable(updateChangedFlags) { SheetActionButton(action, Color(color.toULong()), onClick, modifier) }
    }
}
