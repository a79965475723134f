/*
 * Holds the inputs of a single track row and, when invoked with a composer, renders TrackRow with
 * them in the order they were declared. The constructor's changed value is accepted but not
 * stored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.ui.theme.ArtworkPalette

class CollectionScreenKtExternalSyntheticLambda4(
    val track: CollectionTrack,
    val isCurrent: Boolean,
    val palette: ArtworkPalette,
    val download: DownloadItem?,
    val canDownload: Boolean,
    val showMore: Boolean,
    val onPlay: () -> Unit,
    val onFavorite: () -> Unit,
    val onMore: () -> Unit,
    val onDownload: () -> Unit,
    changed: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        val updateChangedFlags = updateChangedFlags(1)
        // The four () -> Unit callbacks are passed by position, so the compiler cannot catch a
        // swap among onPlay, onFavorite, onMore and onDownload. download may be null and is passed
        // through as it is.
        invokeComposable(composer, @Composable { TrackRow(track, isCurrent, palette, download, canDownload, showMore, onPlay, onFavorite,
            onMore, onDownload) })
    }
}
