/*
 * Stores an artist avatar's arguments so the avatar can be drawn again later. The size is kept as
 * a plain Float and turned back into Dp only when the callback is invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ArtistCredit

/** Recomposition callback that calls [ArtistAvatar] again with the captured arguments. */
class ArtistAvatarLambda(
    private val credit: ArtistCredit,
    private val size: Float,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override operator fun invoke(composer: Composer?, count: Int) {
        // size.dp rebuilds the Dp from the stored Float, so a size captured from 40.dp is redrawn
        // at 40.dp.
        ArtistAvatar(
            credit,
            size.dp,
            modifier,
        )
    }
}
