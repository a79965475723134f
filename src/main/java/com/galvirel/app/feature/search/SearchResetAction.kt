/*
 * Acts as a no-argument callback that dismisses the search input and resets the view model's
 * search state, then runs onDone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchResetAction(
    val keyboard: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val viewModel: SearchViewModel,
    val onDone: () -> Any?,
    val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // Every variant hides the keyboard, drops focus and resets the search before calling back.
        val softwareKeyboardController = keyboard
        // When there is no keyboard controller, the hide step is skipped, but focus clearing and
        // the reset still run.
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide()
        }
        // With force set to true, focus is cleared even if the focused element asks to keep it.
        focusManager.clearFocus(force = true)
        viewModel.resetSearchState()
        onDone.invoke()
        return Unit
    }
}
