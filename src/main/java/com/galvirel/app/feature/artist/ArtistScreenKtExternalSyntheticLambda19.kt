/*
 * Re-runs one of two composables with captured values. classId 0, set by the onClick constructor,
 * calls ArtistFollowButton, and classId 1, set by the palette constructor, calls
 * PlayerArtistSkeleton. The untyped argument field holds either the onClick lambda or the
 * ArtworkPalette, and invoke casts it back according to classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.feature.collection.PlayerArtistSkeleton
import com.galvirel.app.ui.theme.ArtworkPalette

class ArtistScreenKtExternalSyntheticLambda19 : Function2<ComposerImpl, Int, Unit> {
    // Selects which composable this instance re-invokes.
    val classId: Int
    /**
     * Its runtime type must match classId as the constructors set it; if it does not, the cast in
     * invoke throws ClassCastException.
     */
    val argument: Any
    val firstFlag: Boolean
    val secondFlag: Boolean
    val changed: Int

    constructor(palette: ArtworkPalette, firstFlag: Boolean, secondFlag: Boolean, changed: Int) {
        this.classId = 1
        this.argument = palette
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.changed = changed
    }

    constructor(firstFlag: Boolean, secondFlag: Boolean, onClick: Function0<Unit>, changed: Int) {
        this.classId = 0
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.argument = onClick
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> {
                // Both flags are passed in their stored order, and the lowest bit of changed is
                // set before calling updateChangedFlags.
                composer.runComposable(updateChangedFlags(changed or 1)) { ArtistFollowButton(firstFlag, secondFlag, argument as Function0<Unit>) }
            }
            else -> {
                composer.runComposable(updateChangedFlags(changed or 1)) { PlayerArtistSkeleton(argument as ArtworkPalette, firstFlag, secondFlag) }
            }
        }
    }
}
