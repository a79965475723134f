/*
 * Shows the loaded home feed as a full-size LazyColumn whose items come from a
 * HomeLoadedListContent builder. The builder is remembered against all of its inputs, so any
 * changed input yields a new content callback, while unrelated recompositions reuse the old one.
 * The scroll position lives in the caller's listState.
 */
package com.galvirel.app.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.MusicSaraTokens

@Composable
internal fun BoxScope.HomeLoadedScreenContent(
    tokens: MusicSaraTokens,
    listState: LazyListState,
    isOffline: Boolean,
    onRetryConnection: () -> Unit,
    isRefreshing: Boolean,
    feed: HomeFeed,
    config: HomeConfig,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    homeAd: AdPlacement?,
    onOpenArchive: (ContentSection) -> Unit,
    onOpenArtistsArchive: () -> Unit
) {
    val spacing = tokens.spacing
    // Every constructor argument must appear as a key here. Leaving one out would keep showing its
    // old value after it changes.
    val content = remember(isOffline, onRetryConnection, isRefreshing, feed, config, onContentClick, homeAd, onOpenArchive, onOpenArtistsArchive, tokens) {
        HomeLoadedListContent(
            isOffline,
            feed,
            onRetryConnection,
            isRefreshing,
            config,
            onContentClick,
            homeAd,
            onOpenArchive,
            onOpenArtistsArchive,
            tokens
        )
    }
    // The top padding is a fixed 80dp. The bottom adds 32dp to the current bottom chrome inset,
    // for example 32 + 56 = 88dp when the inset is 56dp, so the last item can scroll clear of that
    // chrome.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(top = 80.dp, bottom = 32.dp + LocalBottomChromeInset.current),
        verticalArrangement = Arrangement.spacedBy(spacing.md),
        content = content
    )
}
