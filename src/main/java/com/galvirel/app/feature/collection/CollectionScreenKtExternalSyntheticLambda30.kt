/*
 * Builds the lazy list of a collection screen in a fixed order: a top bar, the hero header, an
 * empty-state message when there are no tracks, then one row per track. Positions in the list
 * follow this order of calls. Each row key joins the track id and its index; for example, id 7 at
 * position 2 gives "7:2". Because the index is part of the key, moving a track changes its key,
 * and its item state is not carried across a reorder. Rows observe the player snapshot and
 * view-model state through collectAsState. The hero reads model.uiState.value directly, without
 * subscribing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.MusicSaraTokens

class CollectionScreenKtExternalSyntheticLambda30(
    val tracks: List<CollectionTrack>,
    val detail: CollectionDetail,
    val palette: ArtworkPalette,
    val onHeroAction: () -> Unit,
    val title: String,
    val showExplicit: Boolean,
    val onPlayTrack: (CollectionTrack) -> Unit,
    val onTrackMore: (CollectionTrack) -> Unit,
    val player: PlayerController,
    val rowContent: Function4<*, *, *, *, *>,
    val followState: PlaylistFollowState?,
    val model: CollectionViewModel,
    val onFollowClick: () -> Unit,
    val pendingState: MutableState<*>,
    val onSelectTrack: (CollectionTrack) -> Unit,
    val menuState: MutableState<*>,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val sheetState: MutableState<*>,
    val artistName: String,
    val adPlacement: AdPlacement,
    val downloadState: MutableState<*>,
    val tokens: MusicSaraTokens,
) : (LazyListIntervalContent) -> Unit {
    /**
     * Casting content to LazyListScope for item() requires the caller to pass a LazyListScope
     * implementation.
     */
    override fun invoke(content: LazyListIntervalContent) {
        // Hero header
        // The hero is always the first item, even when tracks is empty.
        (content as LazyListScope).item { SimpleTopBar(detail.title, palette, onHeroAction) }
        (content as LazyListScope).item {
            // Play and more act only on the first track, and firstOrNull makes both do nothing
            // when the list is empty. The share and fourth callbacks are empty lambdas. The
            // follower count becomes null whenever followState is null.
            CollectionHero(detail, palette, tracks.size, title, showExplicit, { tracks.firstOrNull()?.let(onPlayTrack) },
                { tracks.firstOrNull()?.let(onTrackMore) }, {}, {}, followState, followState?.followersCount,
                model.uiState.value.isOwnPlaylist, onFollow = onFollowClick)
        }
        // The empty message is added in addition to itemsIndexed, which then adds zero rows. The
        // text comes from tx with an inline fallback string.
        if (tracks.isEmpty()) {
            (content as LazyListScope).item { Text(tx("collection.empty", "آهنگی در این مجموعه نیست."), color = palette.textSecondary) }
        }
        // One row per track
        // Row keys come from each track and its position. LazyList needs keys unique within the list, so two tracks
        // yielding one key would fail.
        content.itemsIndexed(tracks, key = { index, track -> "${track.id}:$index" }) { index, _ ->
            CollectionTrackItem(index, tracks, player.snapshot.value.currentMediaId, showHeader, palette,
                rowContent as (List<CollectionTrack>, Int, CollectionKind, String) -> Unit, detail, tracks, model, adPlacement,
                player.snapshot.collectAsState(), model.uiState.collectAsState(), pendingState as MutableState<CollectionTrack?>)
        }
    }
}
