/*
 * Moves focus to the search field through the given requester, then shows the software keyboard
 * when a controller is available.
 */
package com.galvirel.app.feature.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun focusActiveSearch(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    focusRequester.requestFocus()
    keyboardController?.show()
}
