/*
 * Builds the bodies of two lazy lists as LazyListScope callbacks that a LazyColumn invokes with
 * its own scope. The home builder emits, in order, an optional offline banner, a hero carousel of
 * featured items, one keyed item per home section with an ad placement picked by the section's
 * position, and a fallback item when there are no sections. The archive builder emits one item per
 * content summary, keyed by id, followed by a loading footer or, failing that, an error footer
 * with a retry action.
 */
package com.galvirel.app.feature.home

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.archive.ArchiveItemContent
import com.galvirel.app.feature.archive.ArchiveNowPlaying
import com.galvirel.app.feature.archive.ComposableSingletons as ArchiveSingletons
import com.galvirel.app.feature.archive.LoadMoreErrorFooter
import com.galvirel.app.feature.collection.PlayerScreen14
import com.galvirel.app.ui.theme.MusicSaraTokens
import com.galvirel.app.ui.theme.ScreenHorizontalPadding

/**
 * Every input is captured at construction, so an instance shows fixed data, and a change to any
 * input needs a new instance.
 */
internal class HomeLoadedListContent(
    private val isOffline: Boolean,
    private val feed: HomeFeed,
    private val onRetryConnection: () -> Unit,
    private val isRefreshing: Boolean,
    private val config: HomeConfig,
    private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    private val homeAd: AdPlacement?,
    private val onOpenArchive: (ContentSection) -> Unit,
    private val onOpenArtistsArchive: () -> Unit,
    private val tokens: MusicSaraTokens
) : Function1<LazyListScope, Unit> {
    /**
     * The order of the item calls below is the order on screen; the parameter is only the list
     * scope.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        if (isOffline) {
            // The fixed key keeps the banner's item identity stable across rebuilds, and
            // `retrying` shows refresh progress in it.
            LazyColumn.item(key = "offline-banner") {
                OfflineBanner(
                    onRetry = onRetryConnection,
                    retrying = isRefreshing,
                    modifier = Modifier.padding(horizontal = ScreenHorizontalPadding)
                )
            }
        }
        if (feed.featuredMusics.isNotEmpty()) {
            LazyColumn.item {
                // Ken Burns motion is on only when sliderStyle is exactly "peek". A click queues
                // all featured items, with an empty string as the context's first argument.
                HeroCarousel(items = feed.featuredMusics, kenBurnsEnabled = config.sliderStyle == "peek", onItemClick = { _, item -> onContentClick(item, PlaybackQueueContext("", feed.featuredMusics)) })
            }
        }
        // Section positions are 1-based, so the first section is position 1.
        feed.homeSections.forEachIndexed { sectionIndex, section ->
            val userPosition = sectionIndex + 1
            // The section at the ad's position (at least 1) carries the ad, and so does every `repeat`-th section after it.
            val placement = homeAd?.takeIf {
                // A position of zero or less is treated as 1, so the ad can never be skipped by a
                // non-positive position.
                val firstPosition = it.position.coerceAtLeast(1)
                // For example, with position 2 and repeat 3, sections 2, 5 and 8 get the ad. With
                // repeat 0 or less, only section 2 does.
                userPosition == firstPosition ||
                    (it.repeat > 0 && userPosition > firstPosition && (userPosition - firstPosition) % it.repeat == 0)
            }
            // Section keys must be unique within the list, because LazyColumn throws on duplicate
            // keys.
            // The section body (message card, banner or content rail, then the ad) is the home
            // section branch of PlayerScreen14; the slot after the ad is unused there.
            LazyColumn.item(
                key = section.key,
                content = composable<@Composable LazyItemScope.() -> Unit>(PlayerScreen14(
                    section,
                    onContentClick,
                    onOpenArchive,
                    onOpenArtistsArchive,
                    placement,
                    tokens,
                    1,
                )),
            )
        }
        // When there are no sections, one shared fallback item is added, after the banner and
        // carousel if those are present.
        if (feed.homeSections.isEmpty()) {
            LazyColumn.item(content = ComposableSingletons.lambda1)
        }
    }
}

/**
 * Lays out the archive list from the loaded items. Clicks and selection go through the callbacks
 * and the shared selectedItem state.
 */
internal class ArchiveListContent(
    private val items: List<ContentSummary>,
    private val isLoadingMore: Boolean,
    private val loadMoreError: String?,
    private val onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    private val queueTitle: String,
    private val nowPlaying: ArchiveNowPlaying,
    private val likedBadgeVisible: Boolean,
    private val likedIds: Set<String>,
    private val selectedItem: MutableState<ContentSummary?>,
    private val onLoadMore: () -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        // Ids must be unique, because duplicate keys throw. The full list is passed so a click
        // queues every item along with the clicked one.
        LazyColumn.items(
            count = items.size,
            key = { index -> items[index].id },
            itemContent = composable<@Composable LazyItemScope.(Int) -> Unit>(ArchiveItemContent(items, onContentClick, queueTitle, items, nowPlaying, likedBadgeVisible, likedIds, selectedItem)),
        )
        // Loading takes precedence, so the error footer shows only when no load is running. With
        // no load running and no error, no footer is added.
        if (isLoadingMore) {
            LazyColumn.item(content = ArchiveSingletons.ArchiveScreenKt.loadingItem)
        } else if (loadMoreError != null) {
            // The error footer's retry calls onLoadMore again.
            LazyColumn.item { LoadMoreErrorFooter(loadMoreError, onLoadMore) }
        }
    }
}
