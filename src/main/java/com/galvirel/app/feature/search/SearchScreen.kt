/*
 * Draws the two search pages: a browse page with a tappable bar and a genre grid, and an active
 * page with a live input field, tabs, results and history. Both pages read uiState from
 * SearchViewModel. FakeSearchBar and ActiveSearchBar use the same shared-element key, so opening
 * search with onOpenSearch("") can morph one bar into the other. On the active page, typed text
 * goes through SearchInputHandler and the keyboard's search action goes through
 * SearchSubmitAction. The back button and system back both run SearchResetAction.
 */
package com.galvirel.app.feature.search

import androidx.activity.compose.BackHandler
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.archive.route
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.navigation.LocalSearchAnimatedContentScope
import com.galvirel.app.ui.navigation.LocalSearchSharedTransitionScope
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appSurfaceAlt

/**
 * The real genre cards and the skeleton cards share this height, so the grid keeps its size when
 * the genres arrive.
 */
internal val GenreCardHeight = 122.dp

/**
 * Draws the editable search bar: a back button, then a rounded field that takes the remaining
 * width through weight(1f).
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun ActiveSearchBar(query: String, onQueryChange: (String) -> Unit, onBack: () -> Unit, onSearch: () -> Unit, requester: FocusRequester) {
    val sharedScope = LocalSearchSharedTransitionScope.current
    val animatedScope = LocalSearchAnimatedContentScope.current
    // The shared element is applied only when both scopes are provided; if either is null, the bar
    // draws without the morph. The "search-bar" key must match the key in FakeSearchBar.
    val sharedModifier = if (sharedScope != null && animatedScope != null) with(sharedScope) { Modifier.sharedElement(rememberSharedContentState("search-bar"), animatedScope) } else Modifier
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        HeaderBackButton(onBack)
        // The field is branch 0 of ActiveSearchBarLambda; the Any? cast picks its primary constructor.
        Surface(Modifier.weight(1f).then(sharedModifier), RoundedCornerShape(18.dp), appSurfaceAlt, border = BorderStroke(1.dp, appBorder), content = ActiveSearchBarLambda(requester, onSearch, query, onQueryChange as Any?, 0) as @Composable () -> Unit)
    }
}

/**
 * Draws a tappable genre tile filled with the genre's accent colour. It is clipped before
 * clickable so the ripple stays inside the rounded corners.
 */
@Composable
internal fun BrowseGenreCard(genre: BrowseGenre, onClick: () -> Unit, modifier: Modifier) {
    Surface(modifier.height(GenreCardHeight).clip(RoundedCornerShape(18.dp)).clickable(onClick = onClick), RoundedCornerShape(18.dp), Color(genre.accentColor)) { BrowseGenreLabel(13, genre) }
}

/**
 * Draws the muted 15sp message used for no results, the search-button hint and an empty history.
 */
@Composable
internal fun EmptyStateText(s: String, modifier: Modifier) {
    Text(s, modifier, color = appMuted, style = MaterialTheme.typography.bodyLarge.copy(fontSize = 15.sp))
}

/**
 * Draws the read-only white bar on the browse page; a tap calls onClick instead of taking text.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun FakeSearchBar(onClick: () -> Unit) {
    val sharedScope = LocalSearchSharedTransitionScope.current
    val animatedScope = LocalSearchAnimatedContentScope.current
    // This uses the same key as ActiveSearchBar, so the two bars animate into each other when both
    // scopes exist.
    val sharedModifier = if (sharedScope != null && animatedScope != null) with(sharedScope) { Modifier.sharedElement(rememberSharedContentState("search-bar"), animatedScope) } else Modifier
    Surface(Modifier.fillMaxWidth().then(sharedModifier).clip(RoundedCornerShape(18.dp)).clickable(onClick = onClick), RoundedCornerShape(18.dp), Color.White) {
        ComposableSingletons.hintRow()
    }
}

/**
 * Draws one pulsing placeholder tile at the same height and corner radius as a genre card.
 */
@Composable
private fun GenreSkeletonCard(modifier: Modifier) {
    val transition = rememberInfiniteTransition("genre-skeleton")
    // The alpha runs from 0.35 to 0.7 over 700 ms. With the default restart mode it jumps back to
    // 0.35 on each cycle. Reading value here recomposes the tile on every frame.
    val alpha =
        transition.animateFloat(
            initialValue = 0.35f,
            targetValue = 0.7f,
            animationSpec = infiniteRepeatable(animation = tween(700)),
            label = "genre-skeleton-alpha",
        ).value
    Box(modifier.height(GenreCardHeight).clip(RoundedCornerShape(18.dp)).background(appSurfaceAlt.copy(alpha = alpha)))
}

/**
 * Draws eight placeholders in four rows of two, matching the two-per-row layout that SearchScreen
 * builds with chunked(2).
 */
@Composable
internal fun GenreSkeletonGrid(modifier: Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        repeat(4) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) { repeat(2) { GenreSkeletonCard(Modifier.weight(1f)) } }
        }
    }
}

/**
 * Draws one past query. A tap on the row reruns it, and the trailing button removes it.
 */
@Composable
internal fun RecentSearchRow(s: String, onClick: () -> Unit, onRemove: () -> Unit) {
    val bodyLarge = MaterialTheme.typography.bodyLarge
    val onSurface = MaterialTheme.colorScheme.onSurface
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(42.dp).clip(CircleShape).background(appSurfaceAlt), contentAlignment = Alignment.Center) { Icon(Icons.Default.Search, null, tint = appMuted) }
        // Taking weight(1f) on a single ellipsized line keeps a long query from pushing the remove
        // button off the row.
        Text(s, Modifier.weight(1f), color = onSurface, overflow = TextOverflow.Ellipsis, maxLines = 1, style = bodyLarge)
        IconButton(onRemove, content = ComposableSingletons.clearIcon)
    }
}

/**
 * Drives the active search page: it submits the initial query, focuses the field, builds tabs from
 * the result groups, and picks what to show from the error, query, loading and history state.
 */
@Composable
internal fun SearchActiveScreen(initialQuery: String?, onBack: () -> Unit, contentArgs: (ContentSummary, PlaybackQueueContext) -> Unit, onNavigate: (String) -> Unit, modifier: Modifier = Modifier, model: SearchViewModel = hiltViewModel()) {
    // Collection follows the lifecycle, so state stops updating while the screen is below the
    // started state.
    val state = model.uiState.collectAsStateWithLifecycle().value
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // One remembered requester is shared by the field and the focus effect, so focusing reaches
    // the same field.
    val requester = remember { FocusRequester() }
    // The state holder is kept next to the delegate so SearchInputHandler can read and write the
    // tab.
    val selectedTabState = remember { mutableStateOf("all") }
    var selectedTab by selectedTabState
    // A query of only spaces counts as no query, so the page shows the history branch instead of
    // results.
    val hasQuery = state.query.trim().isNotEmpty()
    val groups = state.result.groups
    val genres = state.result.genres
    // The tab order is "all", then one tab per group, then "genres" if there are any. distinctBy
    // keeps the first tab with a key, so a group keyed "all" or "genres" gets no tab of its own.
    val tabs = remember(groups, genres) { buildList {
        add(SearchTab("all", tx("search.fe6418", "همه")))
        addAll(groups.map { SearchTab(it.key, it.label) })
        if (genres.isNotEmpty()) add(SearchTab("genres", tx("search.ffe7b0", "ژانرها")))
    }.distinctBy { it.key } }
    // "all" joins every group's items and then appends the genres. A selected key that matches no
    // group gives an empty list and the "no result" text.
    val activeResults = remember(selectedTab, state.result) {
        when (selectedTab) {
            "all" -> groups.flatMap { it.items } + genres
            "genres" -> genres
            else -> groups.firstOrNull { it.key == selectedTab }?.items.orEmpty()
        }
    }
    // This re-runs only when initialQuery changes; a null query is submitted as "".
    LaunchedEffect(initialQuery) { submitActiveQuery(initialQuery.orEmpty(), state, model) }
    // Unit as the key means the field is focused once, when the page enters composition.
    LaunchedEffect(Unit) { focusActiveSearch(requester, keyboardController) }
    // System back runs the same reset as the header back button.
    BackHandler { SearchResetAction(keyboardController, focusManager, model, onBack, 0)() }
    Box(modifier.fillMaxSize().background(appBackground)) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // The keyboard's search action submits the typed query once the keyboard and focus are gone.
            ActiveSearchBar(state.query, { SearchInputHandler(model, state, selectedTabState)(it) }, { SearchResetAction(keyboardController, focusManager, model, onBack, 0)() }, { keyboardController?.hide(); focusManager.clearFocus(); SearchSubmitAction(model, 0)() }, requester)
            // An error is shown only while there is a query; with a blank query, the history
            // branch is shown instead. Retry resubmits through SearchSubmitAction.
            if (state.error != null && hasQuery) {
                ErrorBlock(state.error.orEmpty(), Modifier.fillMaxSize().padding(horizontal = ScreenHorizontalPadding, vertical = 24.dp), { SearchSubmitAction(model, 0)() })
            } else if (hasQuery) Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // A single tab would only be "all", so the tab row is hidden until there is a
                // group or genres.
                if (tabs.size > 1) SearchTabs(tabs, selectedTab) { selectedTab = it }
                // The loading check comes before the empty check, so "no result" does not flash
                // while a search is running.
                if (state.isSearching) LoadingBlock(Modifier.fillMaxSize())
                else if (activeResults.isEmpty()) EmptyStateText(tx("search.c61657", "نتیجه‌ای پیدا نشد"), Modifier.padding(horizontal = ScreenHorizontalPadding, vertical = 28.dp))
                else LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = ScreenHorizontalPadding, top = 10.dp, end = ScreenHorizontalPadding, bottom = LocalBottomChromeInset.current + 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The trimmed query is passed on, so leading or trailing spaces do not reach
                    // the result items.
                    searchResultItems(activeResults, onNavigate, contentArgs, state.query.trim())
                }
            } else if (state.query.trim().isNotEmpty()) EmptyStateText(tx("search.7960de", "برای جستجو روی دکمه سرچ بزنید"), Modifier.padding(horizontal = ScreenHorizontalPadding, vertical = 28.dp))
            else if (state.history.isEmpty()) EmptyStateText(tx("search.adaabc", "تاریخچه جستجو خالی است"), Modifier.padding(horizontal = ScreenHorizontalPadding, vertical = 28.dp))
            else LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = ScreenHorizontalPadding, top = 18.dp, end = ScreenHorizontalPadding, bottom = LocalBottomChromeInset.current + 18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // This list is reached only when the trimmed query is blank and state.history is
                // not empty.
                SearchInputHandler(state, model, selectedTabState)(this)
            }
        }
    }
}

/**
 * Draws one result as a full-width rounded card; the whole card is the click target.
 */
@Composable
internal fun SearchResultRow(summary: ContentSummary, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Surface(Modifier.fillMaxWidth().clip(shape).clickable(onClick = onClick), shape, appSurface) { SearchResultRowContent(summary, 0)() }
}

/**
 * Draws the browse page as one scrolling list: a top inset, the header bar and the genre rows.
 */
@Composable
internal fun SearchScreen(onOpenSearch: (String) -> Unit, onOpenArchive: (String) -> Unit, onScrolled: ((Float) -> Unit)?, modifier: Modifier = Modifier, model: SearchViewModel = hiltViewModel()) {
    val state = model.uiState.collectAsStateWithLifecycle().value
    val listState = rememberLazyListState()
    // Scroll progress is collected only when onScrolled is set. The effect restarts only if
    // listState changes.
    LaunchedEffect(listState) { onScrolled?.let { collectTopBarScrollProgress(it, listState) } }
    // Genres are paired for two-column rows: five genres give [[a,b],[c,d],[e]], so the last row
    // holds one card.
    val genreRows = remember(state.browseGenres) { state.browseGenres.chunked(2) }
    // The bottom padding adds LocalBottomChromeInset to 28dp so the last row can scroll clear of
    // that inset.
    LazyColumn(modifier.fillMaxSize().background(appBackground), listState, contentPadding = PaddingValues(start = ScreenHorizontalPadding, top = 80.dp, end = ScreenHorizontalPadding, bottom = LocalBottomChromeInset.current + 28.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
        // Header search bar, genres title, then the genre rows (or their skeleton or empty text);
        // a genre opens its archive.
        SearchScreenLambda19(state, genreRows, { _: Any? -> onOpenSearch("") }, { genre: Any? -> onOpenArchive((genre as BrowseGenre).archiveSeed().route()) })(this)
    }
}

/**
 * Draws the scrollable chip row. A tap gives onSelect the tab's key, the same string that
 * selectedTab and activeResults compare against.
 */
@Composable
internal fun SearchTabs(tabs: List<SearchTab>, selectedTab: String, onSelect: (String) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = ScreenHorizontalPadding, vertical = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) { SearchLazyRowContent(tabs, selectedTab, { onSelect((it as SearchTab).key) }, 0)(this) }
}
