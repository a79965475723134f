/*
 * Keeps the picker sheet's inputs for a later redraw, storing its three colors as Long values and
 * rebuilding them when invoked. The artist list and both callbacks are passed through as the same
 * references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.galvirel.app.core.model.ArtistCredit

/** Recomposition callback that calls [ArtistPickerSheet] again with the captured arguments. */
class ArtistPickerSheetLambda(
    private val artists: List<ArtistCredit>,
    private val onDismiss: () -> Unit,
    private val onPick: (ArtistCredit) -> Unit,
    private val containerColor: Long,
    private val contentColor: Long,
    private val mutedColor: Long,
    private val changed: Int,
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override operator fun invoke(composer: Composer?, count: Int) {
        // Argument order matters here: the three Longs map to containerColor, contentColor and
        // mutedColor in that order, each converted with toULong into a Color.
        ArtistPickerSheet(
            artists,
            onDismiss,
            onPick,
            Color(containerColor.toULong()),
            Color(contentColor.toULong()),
            Color(mutedColor.toULong()),
        )
    }
}
