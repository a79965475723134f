package com.galvirel.app.feature.collection

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry

/**
 * Holds every argument PlayerOptionsSheet needs, so the sheet can be run later with only a
 * Composer. entry and item may be null and are passed through unchanged.
 */
class PlayerOptionsSheetLambda(
    private val entry: PlayerQueueEntry?,
    private val showPlayNext: Boolean,
    private val showRemove: Boolean,
    private val showDownload: Boolean,
    private val item: DownloadItem?,
    private val config: PlayerConfig,
    private val onPlayNext: () -> Unit,
    private val onPlayLater: () -> Unit,
    private val onRemove: () -> Unit,
    private val onSaveToPlaylist: () -> Unit,
    private val onShare: () -> Unit,
    private val onDownload: () -> Unit,
    private val onGoToArtist: () -> Unit,
    private val onGoToAlbum: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // p2 is never read. The changed mask is always rebuilt from the constant 1, so flags
        // supplied at call time have no effect.
        PlayerOptionsSheet(
            entry = entry,
            showPlayNext = showPlayNext,
            showRemove = showRemove,
            showDownload = showDownload,
            item = item,
            config = config,
            onPlayNext = onPlayNext,
            onPlayLater = onPlayLater,
            onRemove = onRemove,
            onSaveToPlaylist = onSaveToPlaylist,
            onShare = onShare,
            onDownload = onDownload,
            onGoToArtist = onGoToArtist,
            onGoToAlbum = onGoToAlbum,
            composer = p1,
            changed = AnchoredGroupPath.updateChangedFlags(1),
        )
    }
}
