/*
 * Restarts RootTopAppBar with the seven captured arguments when Compose reruns its recomposition
 * scope, and ignores invoke's second argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposition callback that calls [RootTopAppBar] again with the captured arguments. */
class RootTopBarLambda(
    private val currentEntry: TopBarConfig,
    private val currentRoute: String,
    private val scrimTransparentScrollPx: Float,
    private val topAppBar: () -> Unit,
    private val rateUnknown: () -> Unit,
    private val toolbarFinished: Int,
    private val restoreState: () -> Unit,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Throws ClassCastException if the first argument is not a Composer.
        val composer = p0 as Composer
        // ORing 1 keeps the caller's other flag bits and sets the low one: a stored changed of 6
        // becomes 7, and 7 stays 7.
        val updatedChanged = updateChangedFlags(changed or 1)
        runComposable(composer, updatedChanged) { RootTopAppBar(
            currentEntry,
            currentRoute,
            scrimTransparentScrollPx,
            topAppBar,
            rateUnknown,
            toolbarFinished,
            restoreState,
        ) }
        return Unit
    }
}
