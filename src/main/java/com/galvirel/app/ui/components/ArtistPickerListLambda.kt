package com.galvirel.app.ui.components

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ArtistCredit

/**
 * Keeps only the openable artists; with several it shows them for picking,
 * with exactly one it passes that artist straight to the current pick callback.
 */
class ArtistPickerListLambda(
    private val artistsState: MutableState<List<ArtistCredit>>,
    private val onPickState: MutableState<(ArtistCredit) -> Unit>,
) : (List<ArtistCredit>) -> Unit {
    override operator fun invoke(artists: List<ArtistCredit>) {
        // With zero openable artists nothing happens: no list is shown and the callback is not
        // called.
        val openable = artists.filter { it.isOpenable() }
        // Several openable artists are put into state for picking; a single one skips the picker
        // entirely.
        if (openable.size > 1) {
            artistsState.value = openable
        } else if (openable.size == 1) {
            onPickState.value(openable.first())
        }
    }
}
