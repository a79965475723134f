/*
 * Captures the arguments of a stacked avatar row so it can be redrawn. It holds the size as a
 * Float, the background color as a packed Long, and a modifier that may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ArtistCredit

/** Recomposition callback that calls [StackedArtistAvatars] again with the captured arguments. */
class ArtistPickerStackedAvatarsLambda(
    private val artists: List<ArtistCredit>,
    private val size: Float,
    private val containerColor: Long,
    private val modifier: Modifier?,
    private val changed: Int,
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override operator fun invoke(composer: Composer?, count: Int) {
        // size.dp and Color(containerColor.toULong()) turn the stored primitives back into Dp and
        // Color. The nullable modifier is forwarded exactly as it was captured.
        StackedArtistAvatars(
            artists,
            size.dp,
            Color(containerColor.toULong()),
            modifier,
        )
    }
}
