/*
 * Requests keyboard focus for whatever field the supplied FocusRequester is attached to.
 */
package com.galvirel.app.feature.profile

import androidx.compose.ui.focus.FocusRequester

private class OtpCodeFieldFocusEffect(private val focusRequester: FocusRequester) {
    suspend operator fun invoke() {
        focusRequester.requestFocus()
    }
}
