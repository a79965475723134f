/*
 * When called, stores the captured ContentSummary into the shared MutableState, so anything
 * reading that state sees it as the current value. Every classId performs the same assignment.
 */
package com.galvirel.app.feature.artist

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ContentSummary

class ArtistScreenKtExternalSyntheticLambda10(
    val summary: ContentSummary,
    val state: MutableState<ContentSummary?>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> state.value = summary
            1 -> state.value = summary
            2 -> state.value = summary
            3 -> state.value = summary
            else -> state.value = summary
        }
    }
}
