/*
 * Acts as a text-layout callback that sets overflowState to true when the text is collapsed and
 * its layout reports visual overflow. Both classId branches apply the same check, and nothing here
 * sets the state back to false.
 */
package com.galvirel.app.feature.artist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class ArtistScreenKtExternalSyntheticLambda20(
    val isExpanded: Boolean,
    val overflowState: MutableState<Boolean>,
    val classId: Int,
) : Function1<TextLayoutResult, Unit> {

    override fun invoke(result: TextLayoutResult) {
        when (classId) {
            0 -> if (!isExpanded && result.hasVisualOverflow) {
                overflowState.value = true
            }
            else -> if (!isExpanded && result.hasVisualOverflow) {
                overflowState.value = true
            }
        }
    }
}
