/*
 * Renders an archive of content either as one list or as tabbed lists in a horizontal pager, plus
 * the shared top bar, tab switcher, loading skeleton and load-more footer. Both screen functions
 * collect view-model state and liked ids with lifecycle awareness, derive one now-playing value
 * from the player snapshot, and pass it to the top-bar play action and to every list. Each screen
 * picks one branch per list: a skeleton while loading, a full error block when an error arrives
 * with no items, and otherwise the list. Paging is pulled from the view model when a list can no
 * longer scroll forward. The list owns its selection state and opens an options sheet, then a
 * playlist sheet, from it.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ArchiveConfig
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.player.toPageQueueTrack
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.time.toPersianDigits
import com.galvirel.app.feature.profile.AddToPlaylistSheet
import com.galvirel.app.ui.components.ContentOptionsSheet
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.SkeletonRow
import com.galvirel.app.ui.components.rememberSkeletonShimmer
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.navigation.Routes
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/** Full archive page listing one content collection. */
@Composable
fun ArchiveScreen(
    onBack: () -> Unit,
    onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    onArtistClick: (String) -> Unit,
    onDownload: (ContentSummary) -> Unit,
    playerController: PlayerController,
    modifier: Modifier = Modifier,
    config: ArchiveConfig,
    model: ArchiveViewModel = hiltViewModel(),
) {
    // The branch chosen in the `when` below and the play action both depend on this state, so
    // every new emission can switch between skeleton, error and list.
    val state by model.uiState.collectAsStateWithLifecycle()
    val likedIds by model.likedTrackIds.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // One now-playing value feeds both the top-bar play button and each row, so they agree on what
    // is playing.
    val nowPlaying by rememberArchiveNowPlaying(playerController)
    // Requests the next page once the list reaches its end.
    LaunchedEffect(listState, state.items.size, state.hasNextPage, state.isLoadingMore) {
        // The effect's keys restart collection whenever the item count or paging flags change, and
        // snapshotFlow emits its current value on each new collection. Without the keys, a list
        // that stays unable to scroll forward after a page loads would emit nothing new, and no
        // further page would be requested. A short first page that fits the viewport therefore
        // keeps loading pages until the list scrolls or hasNextPage turns false.
        snapshotFlow { listState.canScrollForward }
            .collect { canScrollForward ->
                if (!canScrollForward && state.hasNextPage && !state.isLoadingMore) model.loadNextPage()
            }
    }
    // navigationBarsPadding keeps the bottom of the list and the back-to-top button clear of the
    // system navigation bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(appBackground)
            .navigationBarsPadding(),
    ) {
        // Built from the loaded items and the page title. It is null when no item is playable, and
        // the top bar then shows no play button.
        val playAction = rememberArchivePlayAction(
            items = state.items,
            title = state.title,
            playing = nowPlaying,
            controller = playerController,
            onClick = onContentClick,
        )
        // Tapping the title jumps to the first item without animation. The play button is also
        // hidden when the config turns it off, even if an action exists.
        ArchiveTopBar(
            title = state.title,
            onBack = onBack,
            onTitleClick = { scope.launch { listState.scrollToItem(0) } },
            play = playAction.takeIf { config.playButtonVisible },
        )
        // The order matters. isLoading wins even when items are already present. An error replaces
        // the content only while the list is empty, so an error with items still shows the list.
        when {
            state.isLoading -> ArchiveLoadingList()
            state.error != null && state.items.isEmpty() ->
                ErrorBlock(state.error.orEmpty(), Modifier.fillMaxSize(), onRetry = model::refresh)
            else -> ArchiveList(
                list = state.items,
                title = state.title,
                listState = listState,
                likedIds = likedIds,
                likedBadgeVisible = config.likedBadgeVisible,
                playing = nowPlaying,
                controller = playerController,
                onContentClick = onContentClick,
                onArtistClick = onArtistClick,
                onLike = model::toggleFavorite,
                onDownload = onDownload,
                onBack = onBack,
                isRefreshing = state.isRefreshing,
                onRefresh = model::refresh,
                isLoadingMore = state.isLoadingMore,
                loadMoreError = state.loadMoreError,
                onLoadMore = model::retryLoadMore,
            )
        }
    }
}

/**
 * Collection page split into tabs.
 * Each tab keeps its own list state while sharing one top-level player action.
 */
@Composable
fun BrowseArchiveTabsScreen(
    onBack: () -> Unit,
    onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    onArtistClick: (String) -> Unit,
    onDownload: (ContentSummary) -> Unit,
    playerController: PlayerController,
    modifier: Modifier = Modifier,
    config: ArchiveConfig,
    model: BrowseArchiveTabsViewModel = hiltViewModel(),
) {
    // Same state pattern as the single-list screen, except that loading, error and paging flags
    // are kept per tab in tabStates, keyed by tab key.
    val state by model.uiState.collectAsStateWithLifecycle()
    val likedIds by model.likedTrackIds.collectAsStateWithLifecycle()
    // A null tab list becomes empty, which gives a pager with zero pages and no tab switcher.
    val tabs = state.tabs.orEmpty()
    // For example, with tab keys [a, b, c] and activeTabKey "c" the pager starts on page 2. An
    // unknown key gives -1, which falls back to 0. rememberPagerState applies this only on first
    // composition.
    val initialPage = tabs.indexOfFirst { it.key == state.activeTabKey }.takeIf { it >= 0 } ?: 0
    // The page count lambda reads tabs on every call, so adding or removing tabs changes the pager
    // size without recreating the state.
    val pagerState = rememberPagerState(initialPage = initialPage) { tabs.size }
    val scope = rememberCoroutineScope()
    // Each list state is remembered under its tab key, so a tab keeps its scroll position by key
    // rather than by index. The resulting list has one entry per tab, so index `page` lines up
    // with tabs[page].
    val listStates = tabs.map { tab -> key(tab.key) { rememberLazyListState() } }
    val nowPlaying by rememberArchiveNowPlaying(playerController)
    // The selection is reported only after a swipe settles, not during a drag. The effect restarts
    // when tabs change, so the lookup uses the current list.
    LaunchedEffect(pagerState, tabs) {
        snapshotFlow { pagerState.settledPage }
            .collect { page ->
                tabs.getOrNull(page)?.let { tab -> model.selectTab(tab.key) }
            }
    }
    LaunchedEffect(pagerState) {
        // Clamps the pager when tabs shrink. For example, when on page 3 of 4 and the count drops
        // to 2, it scrolls to page 1.
        snapshotFlow { pagerState.pageCount }
            .collect { count ->
                if (count > 0 && pagerState.currentPage >= count) pagerState.scrollToPage(count - 1)
            }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(appBackground)
            .navigationBarsPadding(),
    ) {
        // The active tab follows the view model's key, not the pager page, so the play action
        // switches once selectTab has updated state.
        val activeTab = tabs.firstOrNull { it.key == state.activeTabKey }
        // The tab label is passed as the title, so each tab is matched against the player's source
        // separately. With no active tab there is no play action.
        val playAction = activeTab?.let { tab ->
            rememberArchivePlayAction(
                items = state.tabStates[tab.key]?.items.orEmpty(),
                title = tab.label,
                playing = nowPlaying,
                controller = playerController,
                onClick = onContentClick,
            )
        }
        // The title is the whole screen's title. Tapping it scrolls only the list of the page
        // currently shown.
        ArchiveTopBar(
            title = state.title,
            onBack = onBack,
            onTitleClick = { scope.launch { listStates.getOrNull(pagerState.currentPage)?.scrollToItem(0) } },
            play = playAction.takeIf { config.playButtonVisible },
        )
        // A tap reports the tab to the view model at once and jumps without animation. The
        // settled-page effect then reports the same key again once the jump finishes.
        ArchiveTabSwitcher(
            tabs = tabs,
            state = pagerState,
            onSelect = { index ->
                model.selectTab(tabs[index].key)
                scope.launch { pagerState.scrollToPage(index) }
            },
        )
        // Pages are keyed by tab key, so page content keeps its identity when tabs are reordered.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            key = { page -> tabs[page].key },
        ) { page ->
            val tab = tabs[page]
            // A tab with no entry yet in tabStates is treated as loading and shows the skeleton.
            val tabState = state.tabStates[tab.key]
            when {
                tabState == null || tabState.isLoading -> ArchiveLoadingList()
                tabState.error != null && tabState.items.isEmpty() ->
                    ErrorBlock(tabState.error.orEmpty(), Modifier.fillMaxSize(), onRetry = { model.refresh(tab.key) })
                else -> ArchiveList(
                    list = tabState.items,
                    title = tab.label,
                    listState = listStates[page],
                    likedIds = likedIds,
                    likedBadgeVisible = config.likedBadgeVisible,
                    playing = nowPlaying,
                    controller = playerController,
                    onContentClick = onContentClick,
                    onArtistClick = onArtistClick,
                    onLike = model::toggleFavorite,
                    onDownload = onDownload,
                    onBack = onBack,
                    isRefreshing = tabState.isRefreshing,
                    onRefresh = { model.refresh(tab.key) },
                    isLoadingMore = tabState.isLoadingMore,
                    loadMoreError = tabState.loadMoreError,
                    onLoadMore = { model.retryLoadMore(tab.key) },
                )
            }
        }
    }
}

/**
 * Lists the items under pull-to-refresh. Each row is rendered by ArchiveItemContent, which
 * receives the selection state; a non-null selection opens the options sheet below. The list also
 * adds a retry footer for paging errors and a back-to-top button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchiveList(
    list: List<ContentSummary>,
    title: String,
    listState: LazyListState,
    likedIds: Set<String>,
    likedBadgeVisible: Boolean,
    playing: ArchiveNowPlaying,
    controller: PlayerController,
    onContentClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
    onArtistClick: (String) -> Unit,
    onLike: (ContentSummary) -> Unit,
    onDownload: (ContentSummary) -> Unit,
    onBack: () -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoadingMore: Boolean,
    loadMoreError: String?,
    onLoadMore: () -> Unit,
) {
    // The MutableState object itself is kept so it can be handed to the row content, which can
    // write it. The delegate below reads and clears the same state here.
    val selectedState = remember { mutableStateOf<ContentSummary?>(null) }
    var selected by selectedState
    // Kept separate from `selected`, so the playlist sheet can open from the options sheet and
    // outlive it.
    var selectedForPlaylist by remember { mutableStateOf<ContentSummary?>(null) }
    // skipPartiallyExpanded makes the options sheet open fully instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Derived, so this function recomposes only when the boolean flips, not on every scroll frame.
    val nearEnd by remember { derivedStateOf { !listState.canScrollForward } }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // Rows are keyed by item id. LazyColumn throws if two items share a key, so ids in
            // `list` must be unique.
            items(
                count = list.size,
                key = { index -> list[index].id },
                itemContent = composable<@Composable LazyItemScope.(Int) -> Unit>(ArchiveItemContent(list, onContentClick, title, list, playing, likedBadgeVisible, likedIds, selectedState)),
            )
            // The footer appears only after a paging error and while no retry is running. Its
            // button calls the retry callback, not the initial load.
            if (loadMoreError != null && !isLoadingMore) {
                item {
                    LoadMoreErrorFooter(
                        text = loadMoreError,
                        onRetry = onLoadMore,
                    )
                }
            }
        }
        // Shortcut back to the top once the end of a scrolled list is reached.
        if (nearEnd && listState.canScrollBackward) {
            // Shown only at the bottom of a list that has scrolled, meaning it can no longer
            // scroll forward but can scroll back. A list that fits on screen never shows it.
            // Unlike the title tap, this scroll is animated.
            SmallFloatingActionButton(
                onClick = { scope.launch { listState.animateScrollToItem(0) } },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
            ) {
                Icon(Icons.Rounded.KeyboardArrowUp, contentDescription = null)
            }
        }
    }
    // The sheet exists only while an item is selected, and dismissing it clears the selection.
    // Artist actions pass a route string built by Routes.artist to onArtistClick. The liked check
    // compares the item id in string form against likedIds.
    selected?.let { item ->
        ContentOptionsSheet(
            artworkUrl = item.imageUrl,
            title = item.title,
            subtitle = item.archiveSubtitle(),
            favoriteVisible = true,
            sheetState = sheetState,
            onDismiss = { selected = null },
            onToggleFavorite = { onLike(item) },
            onToggleFollow = null,
            onAddToPlaylist = { selectedForPlaylist = item },
            onRemoveFromPlaylist = null,
            onDownload = { onDownload(item) },
            removeLabel = "",
            onViewArtist = { onArtistClick(Routes.artist(item.artistId, item.artistSlug)) },
            artists = item.artistCredits.filterIsInstance<ArtistCredit>(),
            onOpenArtist = { credit -> onArtistClick(Routes.artist(credit.id, credit.slug)) },
            onAddToQueue = ArchiveEnqueueAction(controller, item, 0),
            isLiked = likedIds.contains(item.id.toString()),
            onShare = ArchiveShareAction(context, item, 0),
            isFollowed = false,
            contentColor = MaterialTheme.colorScheme.onSurface,
            mutedColor = appMuted,
            containerColor = appSurface,
        )
    }
    // Opened from the sheet's add-to-playlist action. Dismissing it clears only the playlist
    // selection.
    selectedForPlaylist?.let { item ->
        AddToPlaylistSheet(
            contentId = item.id,
            contentTitle = item.title,
            onDismiss = { selectedForPlaylist = null },
            appSurface = appSurface,
            onSurface = MaterialTheme.colorScheme.onSurface,
        )
    }
}

/**
 * Shows six placeholder rows with scrolling disabled. The bottom padding adds the bottom chrome
 * inset to 24dp, so the last row clears any overlaid bottom UI.
 */
@Composable
fun ArchiveLoadingList() {
    val brush = rememberSkeletonShimmer(MaterialTheme.colorScheme.onBackground)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 20.dp,
            top = 4.dp,
            end = 20.dp,
            bottom = (24.dp + LocalBottomChromeInset.current),
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        userScrollEnabled = false,
    ) { items(6) { SkeletonRow(brush) } }
}

/**
 * Back button, a title that takes the remaining width, and an optional circular play button. The
 * title is ellipsized to one line.
 */
@Composable
fun ArchiveTopBar(
    title: String,
    onBack: () -> Unit,
    onTitleClick: () -> Unit,
    play: ArchivePlayAction?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        HeaderBackButton(onBack)
        Text(
            title,
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    onClickLabel = tx("archive.1e1121", "بازگشت به بالا"),
                    onClick = onTitleClick,
                ),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        // Shows pause while this page's queue is playing and play otherwise. Either way, the tap
        // goes to play.onClick.
        if (play != null) {
            Surface(
                onClick = play.onClick,
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = appPrimary,
            ) {
                Icon(
                    if (play.active) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                    contentDescription = tx("archive.6b4a38", "پخش همه"),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Draws a pill-shaped switcher with a sliding indicator. Labels are drawn twice with complementary
 * clips, so a label's color changes exactly at the indicator's edge, even halfway through a swipe.
 */
@Composable
fun ArchiveTabSwitcher(
    tabs: List<BrowseArchiveTab>,
    state: PagerState,
    onSelect: (Int) -> Unit,
) {
    // Returning early also keeps the width divisions below from dividing by a zero tab count.
    if (tabs.isEmpty()) return
    val haptics = LocalAppHaptics.current
    val tabCount = tabs.size
    // Fractional page position that drives the sliding indicator.
    val indicatorPosition = remember(state) { { state.currentPage + state.currentPageOffsetFraction } }
    // targetPage marks which tab is selected for accessibility. A haptic tap fires only when a
    // different tab than the target is chosen.
    val selectedPage = state.targetPage
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .clip(ArchiveTabShape)
            .background(appSurface)
            .padding(ArchiveTabInset)
            .height(ArchiveTabHeight),
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .layout { measurable, constraints ->
                    val tabWidth = constraints.maxWidth / tabCount
                    val placeable = measurable.measure(Constraints.fixed(tabWidth, constraints.maxHeight))
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        placeable.placeRelative((tabWidth * indicatorPosition()).roundToInt(), 0)
                    }
                }
                .fillMaxWidth()
                .background(appPrimary, ArchiveTabShape),
        )
        // Labels drawn everywhere except under the indicator.
        ArchiveTabLabels(
            tabs = tabs,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier
                .matchParentSize()
                .drawWithContent {
                    // Uses the same width and position as the indicator, in floats. In RTL the
                    // clip is measured from the right edge: width 300, position 1 gives start 100
                    // and left 300 − 100 − 100 = 100, while position 0 gives left 200, the
                    // rightmost tab.
                    val tabWidth = size.width / tabCount
                    val start = tabWidth * indicatorPosition()
                    val left = if (layoutDirection == LayoutDirection.Rtl) size.width - start - tabWidth else start
                    // ClipOp.Difference draws this layer everywhere except the indicator's
                    // rectangle.
                    clipRect(left, 0f, left + tabWidth, size.height, ClipOp.Difference) {
                        this@drawWithContent.drawContent()
                    }
                },
            selectedIndex = selectedPage,
            onSelect = { index ->
                if (index != selectedPage) haptics.tap()
                onSelect(index)
            },
        )
        // Labels drawn only under the indicator, in the contrasting color.
        ArchiveTabLabels(
            tabs = tabs,
            color = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier
                .matchParentSize()
                .clearAndSetSemantics {}
                .drawWithContent {
                    // This layer's semantics are cleared, so accessibility services see only the
                    // first, clickable set of tabs.
                    val tabWidth = size.width / tabCount
                    val start = tabWidth * indicatorPosition()
                    val left = if (layoutDirection == LayoutDirection.Rtl) size.width - start - tabWidth else start
                    // Intersect draws only inside the same rectangle. Together with the layer
                    // above, every label pixel is drawn exactly once.
                    clipRect(left, 0f, left + tabWidth, size.height, ClipOp.Intersect) {
                        this@drawWithContent.drawContent()
                    }
                },
        )
    }
}

/**
 * Equal-weight cells make each label cell the same width as one indicator slot. Cells are
 * selectable only when onSelect is given, which is why the decorative layer passes neither
 * callback nor index.
 */
@Composable
fun ArchiveTabLabels(
    tabs: List<BrowseArchiveTab>,
    color: Color,
    modifier: Modifier,
    selectedIndex: Int = -1,
    onSelect: ((Int) -> Unit)? = null,
) {
    Row(modifier, verticalAlignment = Alignment.Top) {
        tabs.forEachIndexed { index, tab ->
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .then(
                        if (onSelect != null) {
                            // Clipping before selectable keeps the press ripple inside the pill
                            // shape. Role.Tab plus the selected flag expose each cell as a tab.
                            Modifier
                                .clip(ArchiveTabShape)
                                .selectable(
                                    selected = index == selectedIndex,
                                    role = Role.Tab,
                                    onClick = { onSelect(index) },
                                )
                        } else Modifier,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    tab.label,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = color,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

@Composable
fun LoadMoreErrorFooter(
    text: String,
    onRetry: () -> Unit,
) {
    // Centered error text with a retry button below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = text,
            color = appMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
        TextButton(onClick = onRetry) { Text(tx("nav.retry", "تلاش دوباره")) }
    }
}

fun ContentSummary.archiveSubtitle(): String {
    // Falls back to ownerName when subtitle is blank.
    val owner = subtitle.ifBlank { ownerName }
    // The count part is present only for collections with at least one track, with the number in
    // Persian digits.
    val count = if (isCollection && trackCount > 0) tx("archive.a1ae84", "{count} قطعه", "count" to trackCount.toString().toPersianDigits()) else ""
    // The type is matched case-insensitively. An unrecognized type that is a collection gets the
    // same label as album; anything else gets the generic label.
    val category = when {
        type.equals("single", true) -> tx("archive.e7a923", "تک آهنگ")
        type.equals("album", true) -> tx("archive.b9699f", "آلبوم")
        type.equals("playlist", true) -> tx("archive.42c80e", "پلی\u200cلیست")
        type.equals("artist", true) -> tx("archive.fa7d27", "هنرمند")
        isCollection -> tx("archive.b9699f", "آلبوم")
        else -> tx("archive.8cba64", "موزیک")
    }
    // Blank parts are dropped before joining. For example, an album with 12 tracks and owner X
    // gives "album label • 12 count text • X". A single with no owner gives just its category.
    return listOf(category, count, owner).filter { it.isNotBlank() }.joinToString(" • ")
}

/**
 * Copies four fields from each player snapshot into an ArchiveNowPlaying. Readers of the derived
 * state depend only on that value, not on the rest of the snapshot.
 */
@Composable
fun rememberArchiveNowPlaying(controller: PlayerController): State<ArchiveNowPlaying> =
    controller.snapshot
        .collectAsStateWithLifecycle()
        .let { state ->
            remember {
                derivedStateOf {
                    ArchiveNowPlaying(
                        mediaId = state.value.currentMediaId,
                        sourceType = state.value.sourceType,
                        sourceTitle = state.value.sourceTitle,
                        isPlaying = state.value.isPlaying,
                    )
                }
            }
        }

/**
 * Builds the top-bar play action for a list of items and its page title, or returns null when
 * nothing in the list can be queued.
 */
@Composable
fun rememberArchivePlayAction(
    items: List<ContentSummary>,
    title: String,
    playing: ArchiveNowPlaying,
    controller: PlayerController,
    onClick: (ContentSummary, PlaybackQueueContext?) -> Unit,
): ArchivePlayAction? {
    // Only items that convert to a page-queue track are kept. The filter reruns only when the
    // items list changes.
    val queue = remember(items) {
        items.filter { it.toPageQueueTrack() != null }
    }
    // Returning null here hides the play button in the top bar.
    if (queue.isEmpty()) return null
    // A click toggles the current playback only when the player's source is a "page_queue" whose
    // title equals this page's title. Otherwise it starts from the first playable item, queued
    // with the rest.
    val sameSource = playing.sourceType == "page_queue" && playing.sourceTitle == title
    // True only while the same-source queue is actually playing. A paused queue from this page is
    // not active, so it shows the play icon.
    val active = sameSource && playing.isPlaying
    // Remembered on every input it uses, so the callback is rebuilt whenever the source match,
    // controller, click handler, queue or title changes.
    val onPlayClick = remember(sameSource, controller, onClick, queue, title) {
        ArchiveActionCallbacks(sameSource, controller, onClick as (Any?, Any?) -> Any?, queue, title) as () -> Unit
    }
    return ArchivePlayAction(active, onPlayClick)
}

/** The play button of an archive page: whether its queue is playing now, and what a tap does. */
class ArchivePlayAction(val active: Boolean, val onClick: () -> Unit)

/**
 * A corner radius far larger than the height gives fully rounded pill ends at any size, because
 * corners are capped at half the shape's smaller side.
 */
val ArchiveTabShape = RoundedCornerShape(999.dp)
/**
 * This is the inner height. The switcher pads by the inset first, so the surface is this height
 * plus twice the inset.
 */
val ArchiveTabHeight = 40.dp
/**
 * The gap between the surface's edge and the indicator on every side.
 */
val ArchiveTabInset = 4.dp
