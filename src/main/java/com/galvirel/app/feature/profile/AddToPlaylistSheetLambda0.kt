/*
 * Wraps the AddToPlaylistSheet composable call as a Function2<Composer, Int, Unit> that holds the
 * sheet's six arguments as fields and passes them through when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import com.galvirel.app.ui.components.runComposable

internal class AddToPlaylistSheetLambda0(
    private val trackId: Long,
    private val trackTitle: String,
    private val onDismiss: () -> Unit,
    private val sourceId: Long,
    private val mediaId: Long,
    private val model: MyPlaylistsViewModel,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The received changed value is unused; the constant 385 is passed to updateChangedFlags
        // instead.
        composer.runComposable(updateChangedFlags(385)) {
            // sourceId and mediaId are not passed as ids; their bits are reinterpreted as packed
            // Color values.
            AddToPlaylistSheet(
            trackId,
            trackTitle,
            onDismiss,
            Color(sourceId.toULong()),
            Color(mediaId.toULong()),
            model,
            )
        }
    }
}
