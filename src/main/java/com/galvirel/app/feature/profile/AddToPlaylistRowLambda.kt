/*
 * Adapts a Compose composable call into a Function2<Composer, Int, Unit> object that stores the
 * row's arguments as fields and forwards them to AddToPlaylistRow when invoked with a Composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.ui.components.runComposable

internal class AddToPlaylistRowLambda(
    private val playlist: MyPlaylist,
    private val isSelected: Boolean,
    private val isAdding: Boolean,
    private val trackId: Long,
    private val onClick: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The caller's changed argument is not used; a fixed flag of 1 goes through
        // updateChangedFlags instead.
        composer.runComposable(updateChangedFlags(1)) {
            // The bits of trackId are reused as a packed Color value through toULong.
            AddToPlaylistRow(
            playlist,
            isSelected,
            isAdding,
            Color(trackId.toULong()),
            onClick,
            )
        }
    }
}
