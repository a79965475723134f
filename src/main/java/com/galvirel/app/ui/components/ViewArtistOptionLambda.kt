/*
 * Stores the arguments of the view-artist option, with its three colors held as Long values, so
 * the option can be composed again with the same artists and callbacks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.galvirel.app.core.model.ArtistCredit

/** Recomposition callback that calls [ViewArtistOption] again with the captured arguments. */
class ViewArtistOptionLambda(
    private val artists: List<ArtistCredit>,
    private val onOpenArtist: (ArtistCredit) -> Unit,
    private val onOpened: () -> Unit,
    private val onDismiss: () -> Unit,
    private val contentColor: Long,
    private val mutedColor: Long,
    private val changedColor: Long,
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override operator fun invoke(composer: Composer?, count: Int) {
        // Positions must line up with ViewArtistOption. The three callbacks go in as captured,
        // followed by contentColor, mutedColor and changedColor, each rebuilt with
        // Color(toULong()).
        ViewArtistOption(
            artists,
            onOpenArtist,
            onOpened,
            onDismiss,
            Color(contentColor.toULong()),
            Color(mutedColor.toULong()),
            Color(changedColor.toULong()),
        )
    }
}
