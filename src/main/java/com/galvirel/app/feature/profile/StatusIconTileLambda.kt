/*
 * Wraps a StatusIconTile call in a (Composer, Int) function so the icon meta and size stay held in
 * fields and the call can run again later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import com.galvirel.app.ui.components.runComposable

// Recomposes StatusIconTile with the captured arguments.
internal class StatusIconTileLambda(private val meta : TransactionStatusMeta, private val iconSize : Dp) : Function2<Composer, Int, Unit> {
    override fun invoke(composer : Composer, changed : Int) {
        // The incoming changed mask is ignored; a fixed value goes through updateChangedFlags
        // instead, so every run passes the same flags.
        composer.runComposable(updateChangedFlags(49)) { StatusIconTile(meta, iconSize) }
    }
}
