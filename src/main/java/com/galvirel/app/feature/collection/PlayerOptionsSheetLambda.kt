/*
 * Captures every input of PlayerOptionsSheet, meaning the queue entry, three visibility flags,
 * download item, config and eight action callbacks, so the sheet can be rendered later from a
 * Function2<Composer, Int, Unit>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer

import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry

/**
 * entry and item are nullable and pass through unchanged, so any handling of null belongs to
 * PlayerOptionsSheet itself.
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
        // Arguments are positional, so field order must match PlayerOptionsSheet's parameter order
        // exactly: swapping two Booleans or two () -> Unit callbacks, such as onShare and
        // onDownload, still compiles but wires the wrong action.
        invokeComposable(p1, @Composable { PlayerOptionsSheet(
            entry,
            showPlayNext,
            showRemove,
            showDownload,
            item,
            config,
            onPlayNext,
            onPlayLater,
            onRemove,
            onSaveToPlaylist,
            onShare,
            onDownload,
            onGoToArtist,
            onGoToAlbum,
        ) })
    }
}
