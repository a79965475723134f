/*
 * Binds one artist credit to a shared pick callback, giving each picker row its own click handler
 * with no arguments.
 */
package com.galvirel.app.ui.components

import com.galvirel.app.core.model.ArtistCredit

/** Passes the captured [credit] to [onPick]. */
class ArtistPickerRowClickLambda(
    private val onPick: (ArtistCredit) -> Unit,
    private val credit: ArtistCredit,
) : () -> Unit {
    override operator fun invoke() {
        onPick(credit)
    }
}
