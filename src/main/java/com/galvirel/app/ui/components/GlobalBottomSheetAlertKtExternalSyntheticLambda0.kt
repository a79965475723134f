/*
 * Holds the alert state and re-invokes GlobalBottomSheetAlertHost with it when Compose restarts
 * that scope. The file-level suppressions allow use of ComposerImpl and updateChangedFlags, which
 * the Compose runtime keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl

// Restarts GlobalBottomSheetAlertHost when its recompose scope is invalidated.
class GlobalBottomSheetAlertKtExternalSyntheticLambda0(
    @JvmField val state: GlobalBottomSheetAlertState,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    @JvmField val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {

    /**
     * The incoming changed value is ignored, and each call passes updateChangedFlags(1) instead,
     * so only the lowest flag bit is set.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Both branches re-run the host with the same captured state, so classId does not change
        // the outcome.
        when (classId) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(1)
                composer.runComposable(updateChangedFlags) { GlobalBottomSheetAlertHost(state) }
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(1)
                composer.runComposable(updateChangedFlags) { GlobalBottomSheetAlertHost(state) }
            }
        }
    }
}
