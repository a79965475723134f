/*
 * Serves as the restart function for ContentQuickSheet. It captures the sheet's arguments, and
 * when the runtime invokes it, it calls ContentQuickSheet again with those arguments. The colors
 * are stored as raw Long bits and turned back into Color values through toULong, so the packed
 * color value comes back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.material3.SheetState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

import com.galvirel.app.core.model.ContentSummary

/** Recomposes the quick sheet with the arguments it was first called with. */
internal class ContentQuickSheetLambda0(
    private val summary: ContentSummary,
    private val state: SheetState,
    private val onDismiss: () -> Unit,
    private val onPlay: () -> Unit,
    private val artists: List<*>,
    private val onOpenArtist: (Any?) -> Unit,
    private val contentColor: Long,
    private val mutedColor: Long,
    private val containerColor: Long,
    private val model: PlaylistFollowViewModel,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, force: Int) {
        // The changed flags are rebuilt from the caller's flags on every restart.
        composer.runComposable(updateChangedFlags(changed or 1)) {
            // The arguments are passed in the order they were captured. Each Long color is rebuilt
            // from its bits, so a color captured as, for example, Color.Red comes back as
            // Color.Red.
            ContentQuickSheet(
            summary,
            state,
            onDismiss,
            onPlay,
            artists,
            onOpenArtist,
            Color(contentColor.toULong()),
            Color(mutedColor.toULong()),
            Color(containerColor.toULong()),
            model,
        )
        }
    }
}
