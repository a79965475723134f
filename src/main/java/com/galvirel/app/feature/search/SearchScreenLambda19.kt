/*
 * Builds lazy-list content and handles taps for several screens through one Function1, with
 * classId choosing the branch that invoke runs and four untyped slots carrying that branch's
 * captured values. Each constructor decides which argument lands in which slot, and each branch
 * casts the slots back to the types it expects, so a constructor and the classId paired with it
 * must agree. List branches receive a LazyListIntervalContent and add items to it, while the
 * others receive an index or theme mode and update view models, snapshot state or coroutines. All
 * branches return Unit except the fallback, which returns a new VideoPlayerOnDispose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.media3.exoplayer.ExoPlayer

import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.feature.archive.ArchiveListEmptyItem
import com.galvirel.app.feature.archive.BrowseArchiveTabsScroll
import com.galvirel.app.feature.archive.BrowseArchiveTabsUiState
import com.galvirel.app.feature.archive.BrowseArchiveTabsViewModel
import com.galvirel.app.feature.artist.ArtistItemContent
import com.galvirel.app.feature.blog.BlogScreenBlogArticleLambda
import com.galvirel.app.feature.explore.ExploreRailItemContent
import com.galvirel.app.feature.explore.ExploreStateLambda
import com.galvirel.app.feature.home.HomeScreenLambda2
import com.galvirel.app.feature.profile.FollowedPlaylistsSingletons
import com.galvirel.app.feature.profile.FollowedPlaylistsUiState
import com.galvirel.app.feature.profile.ProfileContentListState
import com.galvirel.app.feature.profile.ProfileSettingsHideThen
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import com.galvirel.app.feature.video.VideoPlayerOnDispose
import com.galvirel.app.feature.video.VideoPlayerViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared lambda class; classId selects which body runs. */
class SearchScreenLambda19 : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke; any value outside 0 to 7 falls through to the video-player
     * fallback.
     */
    @JvmField val classId: Int
    /**
     * Slot meanings differ per classId, so read them from the casts in the matching branch of
     * invoke.
     */
    @JvmField val slot0: Any?
    @JvmField val slot2: Any?
    @JvmField val slot1: Any?
    @JvmField val slot3: Any?

    constructor(state: MutableState<*>, emptyAction: Function0<*>, itemAction: Function1<*, *>, extraState: MutableState<*>) {
        // Fixed to the followed-playlists branch: slot0 is the observed UI state, slot2 the
        // empty-state action, slot1 the per-item action and slot3 a second state handed to each
        // item.
        this.classId = 3
        this.slot0 = state
        this.slot2 = emptyAction
        this.slot1 = itemAction
        this.slot3 = extraState
    }

    /**
     * Fixed to the genres branch; the state goes to slot2 and the genre list to slot0 because
     * branch 6 reads them from those slots.
     */
    constructor(state: SearchUiState, items: List<*>, headerAction: Function1<*, *>, itemAction: Function1<*, *>) {
        this.classId = 6
        this.slot2 = state
        this.slot0 = items
        this.slot1 = headerAction
        this.slot3 = itemAction
    }

    /**
     * Fills slots in argument order, for branches such as tab selection, theme choice, player
     * selection and the video-player fallback.
     */
    constructor(value0: Any?, value1: Any?, value2: Any?, value3: Any?, id: Int) {
        this.classId = id
        this.slot0 = value0
        this.slot1 = value1
        this.slot2 = value2
        this.slot3 = value3
    }

    /**
     * Puts the Function2 in slot2, the String in slot3 and value1 in slot1, matching the casts in
     * branches 0, 2 and 5; storing them in argument order would make those casts fail.
     */
    constructor(value0: Any?, action: Function2<*, *, *>, text: String, value1: Any?, id: Int) {
        this.classId = id
        this.slot0 = value0
        this.slot2 = action
        this.slot3 = text
        this.slot1 = value1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // Adds one item per list element, with keys from SearchTabsItemsDefault2 and content
            // types from SearchScreenItemsDefault3; a list of 5 gives 5 items, each drawn by
            // ExploreRailItemContent with its index.
            0 -> {
                val content = obj as LazyListIntervalContent
                val keyFactory = HomeScreenLambda2(24)
                val list = slot0 as List<*>
                val size = list.size
                val itemKey = SearchTabsItemsDefault2(keyFactory, list, 18)
                val contentType = SearchScreenItemsDefault3(list, 27, false)
                val itemContent = ExploreRailItemContent(list, slot1 as Function1<*, *>, slot2 as Function2<*, *, *>, slot3 as String, list)
                content.items(size, itemKey, contentType, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
                Unit
            }
            // Treats the argument as a tab index: it reads that tab's key from the current UI
            // state, selects the key in the view model, then launches the pager scroll to the same
            // index in the captured scope. The index must lie within a non-null tabs list.
            1 -> {
                val intValue = obj as Int
                val key = (slot1 as BrowseArchiveTabsUiState).tabs!![intValue].key
                (slot0 as BrowseArchiveTabsViewModel).selectTab(key)
                val scroll = BrowseArchiveTabsScroll(slot3 as PagerState, intValue, null)
                (slot2 as CoroutineScope).launch(block = scroll as suspend CoroutineScope.() -> Unit)
                Unit
            }
            // Works like branch 0 but passes no item keys, so items are keyed by position, and
            // each item receives a MutableState from slot1 instead of an action.
            2 -> {
                val content = obj as LazyListIntervalContent
                val list = slot0 as List<*>
                val size = list.size
                val contentType = SearchScreenItemsDefault3(list, 15, false)
                val itemContent = ExploreRailItemContent(list, slot2 as Function2<*, *, *>, slot3 as String, list, slot1 as MutableState<*>, 0)
                content.items(size, null, contentType, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
                Unit
            }
            // Shows a single "empty-state" item when the followed playlists are empty, otherwise
            // one keyed item per playlist.
            3 -> {
                val content = obj as LazyListIntervalContent
                val state = slot0 as MutableState<*>
                if ((state.value as FollowedPlaylistsUiState).items.isEmpty()) {
                    val emptyState = ArchiveListEmptyItem(1, slot2 as () -> Unit)
                    content.item("empty-state", content = composable<@Composable LazyItemScope.() -> Unit>(ComposableLambdaImpl(145307705, true, emptyState)))
                } else {
                    val list = (state.value as FollowedPlaylistsUiState).items
                    val keyFactory = HomeScreenLambda2(12)
                    val size = list.size
                    val itemKey = SearchTabsItemsDefault2(keyFactory, list, 10)
                    val contentType = SearchScreenItemsDefault3(list, 19, false)
                    val itemContent = ArtistItemContent(list, slot1 as Function1<*, *>, state, slot3 as MutableState<*>, 1)
                    content.items(size, itemKey, contentType, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
                }
                // Checked apart from the emptiness test, so while more pages load the loader
                // footer follows either the playlist items or the empty-state item.
                if ((state.value as FollowedPlaylistsUiState).isLoadingMore) {
                    content.item("footer-loader", content = FollowedPlaylistsSingletons.lambda_1)
                }
                Unit
            }
            // Applies the chosen theme at once, then hides the sheet in the captured scope;
            // invokeOnCompletion runs afterHide once the hide coroutine ends, whether it completes
            // or is cancelled.
            4 -> {
                val appThemeMode = obj as AppThemeMode
                (slot0 as ProfileSettingsViewModel).setThemeMode(appThemeMode)
                val afterHide = ExploreStateLambda(slot3 as MutableState<*>, 23)
                val scope = slot2 as CoroutineScope
                val hide = ProfileSettingsHideThen(slot1 as SheetState, null)
                scope.launch(block = hide as suspend CoroutineScope.() -> Unit)
                    .invokeOnCompletion { afterHide() }
                Unit
            }
            5 -> {
                val content = obj as LazyListIntervalContent
                val profileContentListState = slot0 as ProfileContentListState
                val list = profileContentListState.items
                val keyFactory = HomeScreenLambda2(21)
                val size = list.size
                val itemKey = SearchTabsItemsDefault2(keyFactory, list, 15)
                val contentType = SearchScreenItemsDefault3(list, 24, false)
                val itemContent = ExploreRailItemContent(list, slot2 as Function2<*, *, *>, slot3 as String, profileContentListState, slot1 as Function1<*, *>, 3)
                content.items(size, itemKey, contentType, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
                Unit
            }
            // Builds the genres list: a header and a title always come first, then a loading
            // placeholder while genres load, an empty message if the list is empty, or otherwise
            // one unkeyed item per genre.
            6 -> {
                val content = obj as LazyListIntervalContent
                val header = BlogScreenBlogArticleLambda(10, slot1 as Function1<*, *>)
                content.item(content = composable<@Composable LazyItemScope.() -> Unit>(ComposableLambdaImpl(-1630370215, true, header)))
                content.item(content = ComposableSingletons.itemTitle)
                if ((slot2 as SearchUiState).isLoadingBrowseGenres) {
                    content.item(content = ComposableSingletons.itemGenreGrid)
                } else {
                    val list = slot0 as List<*>
                    if (list.isEmpty()) {
                        content.item(content = ComposableSingletons.emptyMessage)
                    } else {
                        val size = list.size
                        val contentType = SearchScreenItemsDefault3(list, 0, false)
                        val itemContent = SearchItemsContent(0, list, slot3 as (Any?) -> Any?)
                        content.items(size, null, contentType, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
                    }
                }
                Unit
            }
            // Changes the selection only for a new index within the list bounds, storing the
            // player's current position first so it is saved before the selection moves; with 3
            // entries and index 1 selected, an argument of 1, -1 or 3 does nothing.
            7 -> {
                val intValue = obj as Int
                val selected = slot2 as MutableIntState
                if (intValue != selected.intValue && intValue >= 0 && intValue < (slot0 as List<*>).size) {
                    val currentPosition = (slot1 as ExoPlayer).currentPosition
                    (slot3 as ParcelableSnapshotMutableLongState).longValue = currentPosition
                    selected.intValue = intValue
                }
                Unit
            }
            else -> VideoPlayerOnDispose(slot0 as ContentSummary, slot1 as ExoPlayer, slot2 as VideoPlayerViewModel, slot3 as MutableState<*>)
        }
    }
}
