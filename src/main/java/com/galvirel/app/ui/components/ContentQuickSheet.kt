/*
 * Opens the quick-action sheet for one item. It reads follow states from a Hilt-provided
 * PlaylistFollowViewModel and resolves this item's follow state. Then it hands that, the
 * callbacks, the colours, haptics and context to ContentQuickSheetContent, which draws the
 * actions. Artists arrive as an untyped list; only the ArtistCredit entries are kept. A picked
 * credit is converted with toArtistSummary before it reaches onOpenArtist.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.navigation.AppModalBottomSheet
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.haptics.rememberAppHaptics
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * The quick actions of an item in a bottom sheet: play, follow (a playlist whose follow state is
 * known), its artists, share the link and share a story card. Picking an artist opens it through
 * [onOpenArtist] as an artist item.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentQuickSheet(
    item: ContentSummary,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onPlay: () -> Unit,
    artists: List<*>,
    onOpenArtist: (ContentSummary) -> Unit,
    contentColor: Color = appText,
    mutedColor: Color = appMuted,
    containerColor: Color = appSurface,
    followViewModel: PlaylistFollowViewModel = hiltViewModel(),
) {
    // Haptics and context are taken here and passed into the content object, which is not itself
    // composed as a function.
    val haptics = rememberAppHaptics()
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and
    // recomposes the sheet when the map changes.
    val followStates by followViewModel.followStates.collectAsStateWithLifecycle()
    // The view model's entry for item.id wins over the item's own playlistFollow. The result is
    // null unless that state can follow. For example, a map entry with canFollow false gives null
    // even if the item carries a followable state.
    val followState = (followStates[item.id] ?: item.playlistFollow)?.takeIf { it.canFollow }
    // sheetState belongs to the caller, so the caller controls showing and hiding. onDismiss goes
    // both to the sheet and into the content.
    AppModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = containerColor,
        content = composable<@Composable ColumnScope.() -> Unit>(ContentQuickSheetContent(
            haptics = haptics,
            onPlay = onPlay,
            onDismiss = onDismiss,
            contentColor = contentColor,
            followState = followState,
            item = item,
            artists = artists.filterIsInstance<ArtistCredit>(),
            onOpenArtist = { credit -> onOpenArtist((credit as ArtistCredit).toArtistSummary()) },
            mutedColor = mutedColor,
            containerColor = containerColor,
            context = context,
            followViewModel = followViewModel,
        )),
    )
}
