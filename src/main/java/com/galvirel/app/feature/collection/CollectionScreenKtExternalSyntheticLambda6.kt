/*
 * Renders one of two small controls from a palette, a flag and a click handler. Kind 0 draws a
 * solid play button and kind 1 draws the follow pill. The two public constructors take the same
 * values in different orders, which lets them overload each other. Each constructor fixes kind and
 * drops its changed argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.theme.ArtworkPalette

/**
 * Being private keeps kind limited to the values 0 and 1 that the public constructors set.
 */
class CollectionScreenKtExternalSyntheticLambda6 private constructor(
    val kind: Int,
    val palette: ArtworkPalette,
    val flag: Boolean,
    val onClick: () -> Unit,
) : (ComposerImpl, Int) -> Unit {

    // Solid play button
    constructor(palette: ArtworkPalette, flag: Boolean, onClick: () -> Unit, changed: Int) :
        this(0, palette, flag, onClick)

    // Follow pill on the player's artist panel
    constructor(flag: Boolean, palette: ArtworkPalette, onClick: () -> Unit, changed: Int) :
        this(1, palette, flag, onClick)

    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (kind) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(1)
                // The flag goes last for SolidPlayButton but first for PlayerFollowPill, matching
                // the parameter order of each composable.
                invokeComposable(composer, @Composable { SolidPlayButton(palette, onClick, flag) })
            }
            else -> invokeComposable(composer, @Composable { PlayerFollowPill(
                flag, palette, onClick) })
        }
    }
}
