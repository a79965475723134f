/*
 * Holds one credit row's arguments, with its two colors packed as Long values and its padding as a
 * Float, and replays them into ArtistCreditRow when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit

/** Recomposition callback that calls [ArtistCreditRow] again with the captured arguments. */
class ArtistCreditRowLambda(
    private val credit: ArtistCredit,
    private val contentColor: Long,
    private val mutedColor: Long,
    private val onClick: () -> Unit,
    private val padding: Float,
    private val changed: Int,
    private val changed1: Int,
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override operator fun invoke(composer: Composer?, count: Int) {
        // Each Long goes through toULong into the Color constructor, which rebuilds the packed
        // color bits unchanged, and padding.dp restores the Dp. onClick is forwarded as the same
        // function object.
        ArtistCreditRow(
            credit,
            Color(contentColor.toULong()),
            Color(mutedColor.toULong()),
            onClick,
            padding.dp,
        )
    }
}
