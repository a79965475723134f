package com.galvirel.app.ui.components

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ArtistCredit

/** Clears the pending artist list and passes the chosen credit to the current pick callback. */
class ArtistPickerFilterLambda(
    private val artistsState: MutableState<List<ArtistCredit>>,
    private val onPickState: MutableState<(ArtistCredit) -> Unit>,
) : (ArtistCredit) -> Unit {
    override operator fun invoke(credit: ArtistCredit) {
        // The pending list is cleared before the callback runs, so it is already empty even if the
        // callback throws.
        artistsState.value = emptyList()
        onPickState.value(credit)
    }
}
