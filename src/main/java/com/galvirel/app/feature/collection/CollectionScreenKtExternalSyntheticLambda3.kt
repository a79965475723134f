/*
 * Captures the inputs of the collection hero header and, when invoked with a composer, renders
 * CollectionHero with them. followerCount may be null, and CollectionHero receives it unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.ui.theme.ArtworkPalette

class CollectionScreenKtExternalSyntheticLambda3(
    val detail: CollectionDetail,
    val palette: ArtworkPalette,
    val trackCount: Int,
    val subtitle: String,
    val isPlaying: Boolean,
    val onPlay: () -> Unit,
    val onShuffle: () -> Unit,
    val onShare: () -> Unit,
    val onMore: () -> Unit,
    val followState: PlaylistFollowState,
    val followerCount: Int?,
    val isOwnPlaylist: Boolean,
    val onFollow: () -> Unit,
    changed: Int) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        val updateChangedFlags = updateChangedFlags(1572865)
        // Every argument except onFollow is passed by position. The four () -> Unit callbacks sit
        // next to each other, so reordering CollectionHero's parameters would silently swap play,
        // shuffle, share and more without a compile error.
        invokeComposable(composer, @Composable { CollectionHero(
            detail,
            palette,
            trackCount,
            subtitle,
            isPlaying,
            onPlay,
            onShuffle,
            onShare,
            onMore,
            followState,
            followerCount,
            isOwnPlaylist,
            onFollow = onFollow) })
    }
}
