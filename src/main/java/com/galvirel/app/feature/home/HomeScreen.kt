/*
 * Builds the Compose home screen and its parts: a loading, error or loaded view chosen from the
 * view model's state, with pull-to-refresh, horizontal content rails, a looping hero carousel,
 * link banners and announcement cards. HomeScreen collects the view model's UI state and online
 * flag, then passes the feed and callbacks down to HomeLoadedScreen, which hands them to
 * HomeLoadedScreenContent. Item clicks travel back up as callbacks with a content summary and a
 * playback queue context, while section "see all" actions open an archive for that section. The
 * carousel and the peek hero card share the Ken Burns constants and the page size defined at the
 * end.
 */
package com.galvirel.app.feature.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.components.SectionHeader
import com.galvirel.app.ui.components.openExternalLink
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appTokens

@Composable
internal fun AnnouncementCard(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    // A blank message hides the whole card, even when the title is not blank, so callers can pass
    // raw config text without checking it first.
    if (message.isBlank()) return

    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = appSurface.copy(alpha = .82f),
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = message,
                color = appMuted,
            )
        }
    }
}

@Composable
internal fun ContentRail(
    section: ContentSection,
    onItemClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onSeeAll: (ContentSection) -> Unit,
    onArtistsSeeAll: () -> Unit,
) {
    // An empty section draws nothing at all, not even its header.
    if (section.items.isEmpty()) return

    // The "see all" action goes to one of two places: an "artists" section always gets it and
    // calls onArtistsSeeAll, while any other section gets it only when it has filters and then
    // calls onSeeAll with itself. For example, a non-artists section with no filters shows empty
    // action text and a null action.
    val isArtistsSection = section.sectionType == "artists"
    val hasSeeAll = isArtistsSection || section.filters.isNotEmpty()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SectionHeader(
            title = section.title,
            subtitle = section.subtitle,
            actionText = if (hasSeeAll) tx("home.5eda79", "نمایش بیشتر") else "",
            onAction = when {
                !hasSeeAll -> null
                isArtistsSection -> onArtistsSeeAll
                else -> ({ onSeeAll(section) })
            },
            modifier = Modifier.padding(horizontal = ScreenHorizontalPadding),
        )

        LazyRow(
            contentPadding = PaddingValues(horizontal = ScreenHorizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each card's click handler is built by ContentRailItemClick from the callback, the
            // item, its section and a fixed 0.
            items(section.items) { item ->
                HomePosterCard(
                    item = item,
                    onClick = ContentRailItemClick(onItemClick, item, section, 0),
                )
            }
        }
    }
}

@Composable
internal fun EmptyHomeState(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = appSurface.copy(alpha = .72f),
        border = BorderStroke(1.dp, appBorder),
    ) {
        // The card has a fixed shape, translucent surface color and a one-pixel-wide border, and
        // its content comes from ComposableSingletons.lambda2.
        ComposableSingletons.lambda2()
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HeroCarousel(
    items: List<ContentSummary>,
    kenBurnsEnabled: Boolean,
    onItemClick: (Int, ContentSummary) -> Unit,
) {
    // Looping is only turned on for two or more items. With one or zero items the pager uses the
    // real item count and starts at page 0.
    val infinite = items.size > 1
    // Start in the middle of a large virtual range, aligned to the first item, so the carousel can loop both ways.
    val initialPage = remember(items.size) {
        // Worked example: Int.MAX_VALUE / 2 is 1073741823. With 5 items, 1073741823 % 5 is 3, so
        // the start page is 1073741820, and 1073741820 mod 5 is 0, which is the first item.
        if (infinite) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % items.size else 0
    }
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { if (infinite) Int.MAX_VALUE else items.size },
    )

    // Restarts the auto-scroll whenever the item count changes, and tells it whether the pager
    // loops.
    LaunchedEffect(items.size) {
        HeroCarouselAutoScroll(
            loop = infinite,
            pagerState = pagerState,
        )
    }

    // The peek layout needs Ken Burns turned on and more than one item. Otherwise each page fills
    // the pager width, inset by the screen padding.
    val usePeekLayout = kenBurnsEnabled && items.size > 1

    HorizontalPager(
        state = pagerState,
        contentPadding = if (usePeekLayout) PaddingValues(0.dp) else PaddingValues(horizontal = ScreenHorizontalPadding),
        pageSize = if (usePeekLayout) PeekPageSize else PageSize.Fill,
        pageSpacing = if (usePeekLayout) 16.dp else 12.dp,
        verticalAlignment = Alignment.Top,
    ) { page ->
        HeroCarouselPage(
            page = page,
            items = items,
            pagerState = pagerState,
            onContentClick = { item, _ -> onItemClick(page.mod(items.size), item) },
            peek = usePeekLayout,
        )
    }
}

@Composable
internal fun HomeBanner(
    section: ContentSection,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The banner only accepts clicks when it has a non-blank link, which is then opened outside
    // the app.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .then(
                if (section.bannerLinkUrl.isBlank()) {
                    Modifier
                } else {
                    Modifier.clickable { context.openExternalLink(section.bannerLinkUrl) }
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Artwork(
            url = section.bannerImageUrl,
            modifier = Modifier.fillMaxWidth(),
            cornerRadius = 22.dp,
            contentScale = ContentScale.FillWidth,
        )
        // The gradient and text overlay are drawn only for a titled banner. The gradient fills the
        // box that the artwork sizes, so the text at the bottom stays readable over the image.
        if (section.title.isNotBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                MaterialTheme.colorScheme.background.copy(alpha = .85f),
                            ),
                        ),
                    ),
            )
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = section.title,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A subtitle is shown only under a title. A subtitle without a title is not shown.
                if (section.subtitle.isNotBlank()) {
                    Text(
                        text = section.subtitle,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = .84f),
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeLoadedScreen(
    feed: HomeFeed,
    config: HomeConfig,
    isRefreshing: Boolean,
    showOfflineBanner: Boolean,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onOpenArchive: (ContentSection) -> Unit,
    onSearch: () -> Unit,
    onScrollIndexChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = appTokens
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()
    // The ad placement is chosen by a selector that picks the home entry.
    val adPlacement = rememberAdPlacement { it.home }

    // Keyed on the list state, so a single collector runs for the lifetime of this list and
    // reports top bar scroll progress changes to the callback.
    LaunchedEffect(listState) {
        HomeLoadedScrollCollector(
            listState = listState,
            onTopBarScrollProgressChanged = onScrollIndexChanged,
        )
    }

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier
            .fillMaxSize()
            .background(appBackground),
        state = pullToRefreshState,
    ) {
        // The search callback is passed in as the artists archive opener, so an artists rail's
        // "see all" calls it.
        HomeLoadedScreenContent(
            tokens = tokens,
            listState = listState,
            isOffline = showOfflineBanner,
            onRetryConnection = onRetry,
            isRefreshing = isRefreshing,
            feed = feed,
            config = config,
            homeAd = adPlacement,
            onOpenArtistsArchive = onSearch,
            onOpenArchive = onOpenArchive,
            onContentClick = onContentClick,
        )
    }
}

@Composable
internal fun HomePosterCard(
    item: ContentSummary,
    onClick: () -> Unit,
) {
    // Fixed 152 by 224 dp card. The square artwork takes the first 152 dp of height, and the text
    // lines share what is left.
    Column(
        modifier = Modifier
            .size(width = 152.dp, height = 224.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Artwork(
                url = item.imageUrl,
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 14.dp,
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = item.title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.subtitle.ifBlank {
                    when (item.type) {
                        "artist" -> tx("home.fa7d27", "هنرمند")
                        "playlist" -> tx("home.42c80e", "پلی\u200cلیست")
                        else -> if (item.isCollection) tx("home.0822da", "آلبوم و مجموعه") else tx("home.8cba64", "موزیک")
                    }
                },
                color = appMuted,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
fun HomeScreen(
    contentArgs: (ContentSummary, PlaybackQueueContext) -> Unit,
    shellState: (ContentSection) -> Unit,
    scrollToTop: () -> Unit,
    retainState: (Float) -> Unit,
    modifier: Modifier = Modifier,
    config: HomeConfig,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // not at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isOnline by viewModel.isOnline.collectAsStateWithLifecycle()

    // The branches are checked in order: loading wins over an error, and the loaded view shows
    // only when there is neither loading nor an error.
    when {
        uiState.isLoading -> LoadingBlock(modifier = modifier)
        uiState.error != null -> {
            androidx.compose.foundation.layout.Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                // The offline banner shows only when the device is offline. Its 88 dp top padding
                // keeps it below the area above the content.
                if (!isOnline) {
                    OfflineBanner(
                        modifier = Modifier.padding(
                            start = ScreenHorizontalPadding,
                            top = 88.dp,
                            end = ScreenHorizontalPadding,
                        ),
                        onRetry = viewModel::retryConnection,
                    )
                }
                // The branch condition makes sure error is non-null at this read. The weight lets
                // the error block fill the height left under the optional banner.
                ErrorBlock(
                    message = uiState.error!!.message,
                    onRetry = viewModel::retryConnection,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        else -> HomeLoadedScreen(
            feed = uiState.feed,
            config = config,
            isRefreshing = uiState.isRefreshing,
            showOfflineBanner = !isOnline,
            onRefresh = viewModel::refresh,
            onRetry = viewModel::retryConnection,
            onContentClick = contentArgs,
            onOpenArchive = shellState,
            onSearch = scrollToTop,
            onScrollIndexChanged = retainState,
            modifier = modifier,
        )
    }
}

@Composable
internal fun PeekHeroCard(
    item: ContentSummary,
    kenBurnsEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The infinite transition runs whether or not Ken Burns is on. Its value is read only inside
    // graphicsLayer, so each frame updates the layer without recomposing the card. One zoom in and
    // out takes 2 × 9000 ms.
    val transition = rememberInfiniteTransition(label = "peekHeroKenBurns")
    val zoom = transition.animateFloat(
        initialValue = HeroKenBurnsStartScale,
        targetValue = HeroKenBurnsEndScale,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = HeroKenBurnsDurationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "peekHeroKenBurnsScale",
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(HeroCoverAspectRatio)
                .clip(RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Artwork(
                url = item.coverUrl.ifBlank { item.imageUrl },
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // When Ken Burns is off the scale is never set, so the artwork stays at
                        // its normal size.
                        if (kenBurnsEnabled) {
                            scaleX = zoom.value
                            scaleY = zoom.value
                        }
                    },
                cornerRadius = 18.dp,
            )
        }

        Column(
            modifier = Modifier.padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = item.title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.subtitle.ifBlank { tx("home.00699d", "خواننده نامشخص") },
                color = appMuted,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Makes each page narrower than the pager by one screen padding on each side, so the pages next to
 * it peek into view. For example, if the padding rounds to 48 px in a 1080 px pager, each page is
 * 984 px wide. The page spacing passed in is not subtracted.
 */
private val PeekPageSize = object : PageSize {
    override fun Density.calculateMainAxisPageSize(
        availableSpace: Int,
        pageSpacing: Int,
    ): Int = availableSpace - ScreenHorizontalPadding.roundToPx() * 2
}

/**
 * The peek hero cover is 16:9, so a 360 dp-wide card is 202.5 dp tall. The Ken Burns zoom moves
 * linearly between scale 1.0 and 1.10 over 9000 ms in each direction.
 */
private const val HeroCoverAspectRatio = 16f / 9f
private const val HeroKenBurnsDurationMillis = 9000
private const val HeroKenBurnsStartScale = 1f
private const val HeroKenBurnsEndScale = 1.10f
