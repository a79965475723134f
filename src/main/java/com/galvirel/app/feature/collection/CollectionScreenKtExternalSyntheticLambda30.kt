@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.blog.`BlogScreenKt$BlogArticle$1$1$1`
import com.galvirel.app.feature.blog.`BlogScreenKt$BlogScreen$12`
import com.galvirel.app.feature.search.`SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`
import com.galvirel.app.feature.search.`SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.MusicSaraTokens
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`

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
     * Item order is hero, then body, then an empty-state item when there are no tracks, then one
     * row per track. Rows always come last.
     */
    override fun invoke(content: LazyListIntervalContent) {
        // Hero header
        val hero = `BlogScreenKt$BlogScreen$12`(detail, palette, onHeroAction, 2)
        // The hero is always the first item, even when tracks is empty.
        content.item(content = ComposableLambdaImpl(hero, true, -1037719805))
        val body = `CollectionScreenKt$CollectionScreen$4$1$1$2`(detail, palette, tracks, title, showExplicit,
            onPlayTrack, onTrackMore, player, rowContent, followState, model, onFollowClick, pendingState,
            onSelectTrack, menuState, showHeader, showFooter, sheetState)
        // The body is always the second item, so it sits above any track row.
        content.item(content = ComposableLambdaImpl(body, true, 1253901114))
        // The empty-state item is added only for an empty list. The items call below still runs
        // with size 0 and then adds no rows.
        if (tracks.isEmpty()) {
            val emptyItem = `BlogScreenKt$BlogArticle$1$1$1`(2, palette)
            content.item(content = ComposableLambdaImpl(emptyItem, true, 2071734622))
        }
        // One row per track
        val keySelector = `CombinedContext$$ExternalSyntheticLambda0`(3)
        // The size is read once here, so the row count matches the list as it is at this call.
        val size = tracks.size
        // Row keys come from each track. LazyList needs keys unique within the list, so two tracks
        // yielding one key would fail.
        val keys = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`(keySelector, tracks, 3)
        val contentTypes = `SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`(tracks, 9, false)
        val row = `CollectionScreenKt$CollectionScreen$lambda$46$lambda$45$lambda$44$$inlined$itemsIndexed$default$3`(
            tracks, artistName, showExplicit, palette, rowContent, detail, tracks, model, adPlacement, pendingState,
            sheetState, downloadState, tokens)
        // Row count, keys, content types and row content must all index the same tracks list.
        content.items(size, keys, contentTypes, ComposableLambdaImpl(row, true, -1091073711))
    }
}
