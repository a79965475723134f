/*
 * Captures all six footer arguments, including the action callback, in fields so a
 * TransactionsFooter call can run later as a plain (Composer, Int) function with exactly those
 * values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable

// Recomposes TransactionsFooter with the captured arguments.
internal class TransactionsFooterLambda(private val count : Int, private val total : Int, private val enabled : Boolean, private val loading : Boolean, private val label : String, private val onAction : () -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(composer : Composer, changed : Int) {
        // The changed parameter is unused; updateChangedFlags gets a constant, so the flags handed
        // to the footer do not vary between runs.
        composer.runComposable(updateChangedFlags(1)) { TransactionsFooter(count, total, enabled, loading, label, onAction) }
    }
}
