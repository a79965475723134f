/*
 * Holds one-argument callbacks for the blog, downloads, playlist, settings and user profile
 * screens and for a tap-to-seek handler, and `invoke` picks the body by `classId`. Three bodies
 * fill a lazy list or grid with keyed items. One turns the filter sheet's text and order states
 * into new `BlogFilters` and hands them to a callback. One applies a chosen quality option and
 * then hides a sheet, and the last turns a tap position into a seek. The captured values live in
 * five untyped fields whose meaning depends on `classId`, so a constructor given a value of the
 * wrong type fails only when `invoke` runs and casts it back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.lifecycle.Lifecycle
import coil.network.HttpException
import coil.size.Dimension
import com.galvirel.app.`MainActivity$onCreate$2`
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.PublicUserProfile
import com.galvirel.app.feature.downloads.DownloadsViewModel
import com.galvirel.app.feature.explore.`ExploreScreenKt$$ExternalSyntheticLambda2`
import com.galvirel.app.feature.explore.`ExploreScreenKt$ExploreContentRail$lambda$23$lambda$22$lambda$21$$inlined$items$default$4`
import com.galvirel.app.feature.home.`HomeScreenKt$$ExternalSyntheticLambda2`
import com.galvirel.app.feature.profile.`ComposableSingletons$MyPlaylistsScreenKt`
import com.galvirel.app.feature.profile.MyPlaylistsUiState
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.`ProfileSettingsScreenKt$hideThen$1`
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import com.galvirel.app.feature.profile.`ProfileSettingsViewModel$setMobileDownloadQuality$1`
import com.galvirel.app.feature.profile.`ProfileSettingsViewModel$setMobilePlaybackQuality$1`
import com.galvirel.app.feature.profile.`ProfileSettingsViewModel$setWifiDownloadQuality$1`
import com.galvirel.app.feature.profile.`ProfileSettingsViewModel$setWifiPlaybackQuality$1`
import com.galvirel.app.feature.profile.QualityTarget
import com.galvirel.app.feature.search.`SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`
import com.galvirel.app.feature.search.`SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`
import com.galvirel.app.feature.search.`SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$3`
import com.galvirel.app.feature.userprofile.`ComposableSingletons$UserProfileScreenKt`
import com.galvirel.app.feature.userprofile.`UserProfileScreenKt$UserProfileContent$lambda$21$lambda$20$$inlined$items$default$5`
import com.galvirel.app.feature.userprofile.UserProfileUiState
import com.galvirel.app.ui.components.`ContentListRowKt$$ExternalSyntheticLambda4`
import com.galvirel.app.ui.haptics.AppHaptics
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.internal.ContextScope

/**
 * One-argument lambda shared by several screens; [classId] selects the body and the
 * captured values are kept in [first] to [fifth].
 */
@Suppress("UNCHECKED_CAST")
class BlogScreenLambda2 : Function1<Any?, Any?> {
    /**
     * Values 0 to 5 each pick a named case, and any other value, negatives included, runs the
     * tap-to-seek body.
     */
    val classId: Int
    /**
     * The five captures get their types only from the body that reads them: `first` is a
     * `BlogPostDetail` for `classId` 0, a `List` for 2 and 3, and a `QualityTarget` for 4.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, classId: Int) {
        // Stores each capture as given, so callers must pass exactly the types the chosen body
        // casts to.
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(first: Any?, third: Any?, fourth: Any?, second: Function1<*, *>, fifth: MutableState<*>, classId: Int) {
        // Takes its parameters in a different order, passing `second` after `fourth`, and types
        // `second` and `fifth`. What matters to `invoke` is only which field each value lands in.
        this.classId = classId
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
        this.fifth = fifth
    }

    // Keyboard action of the blog filter sheet.
    constructor(onApply: Function1<*, *>, uiState: BlogUiState, textState: MutableState<*>, otherTextState: MutableState<*>, orderState: MutableState<*>) {
        // `textState` goes to `third` and `otherTextState` to `fourth`, and body 1 reads them as
        // separate arguments to `BlogFilters.copy$default`, so swapping these assignments would
        // swap the two strings passed on.
        this.classId = 1
        this.second = onApply
        this.first = uiState
        this.third = textState
        this.fourth = otherTextState
        this.fifth = orderState
    }

    /**
     * Each body casts `argument` to its own expected type, so passing the wrong kind of value
     * throws `ClassCastException`. Every body returns `Unit`.
     */
    override fun invoke(argument: Any?): Any? {
        return when (classId) {
            // Builds the article list. For a non-blank `imageUrl` and two related posts, the keys
            // are hero, article, related-title and related. For a blank `imageUrl` and no related
            // posts, only article is added.
            0 -> {
                val content = argument as LazyListIntervalContent
                val detail = first as BlogPostDetail
                // `isBlank` also treats a whitespace-only URL as missing, so no hero item is added
                // for it.
                if (!detail.post.imageUrl.isBlank()) {
                    val heroContent = `BlogScreenKt$BlogArticle$1$1$1`(0, detail)
                    LazyListIntervalContent.`item$default`(content, "hero", ComposableLambdaImpl(heroContent, true, -385728366), 2)
                }
                // `second`, `third` and `fourth` are passed to the article body as callbacks, and
                // a capture that is not a `Function1` fails here.
                val articleContent = `BlogScreenKt$BlogArticle$1$1$2`(
                    detail,
                    second as Function1<Any?, Any?>,
                    third as Function1<Any?, Any?>,
                    fourth as Function1<Any?, Any?>,
                    0
                )
                LazyListIntervalContent.`item$default`(content, "article", ComposableLambdaImpl(articleContent, true, -9761225), 2)
                // The section title and the related block are added together, so the title never
                // appears without related posts.
                if (!detail.related.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, "related-title", `ComposableSingletons$BlogScreenKt`.lambda_13, 2)
                    val relatedContent = `BlogScreenKt$BlogArticle$1$1$3`(detail, 0, fifth as Function1<Any?, Any?>)
                    LazyListIntervalContent.`item$default`(content, "related", ComposableLambdaImpl(relatedContent, true, 477565888), 2)
                }
                Unit
            }
            1 -> {
                // Builds new filters from `uiState.filters` plus the current values of the states
                // in `fourth`, `third` and `fifth`, in that argument order, and hands them to the
                // `onApply` callback kept in `second`. The casts to `String?` and `BlogOrder?`
                // allow those states to hold null.
                val filters = (first as BlogUiState).filters
                val value = (third as MutableState<*>).value as String?
                val copy = BlogFilters.`copy$default`(
                    filters,
                    (fourth as MutableState<*>).value as String?,
                    value,
                    (fifth as MutableState<*>).value as BlogOrder?,
                    58
                )
                (second as Function1<Any?, Any?>).invoke(copy)
                Unit
            }
            2 -> {
                // Adds one list item per element of `first`, with keys and content types derived
                // from that same list, and an empty list adds nothing. Each item body receives the
                // haptics, view model and two states captured in `second` to `fifth`.
                val content = argument as LazyListIntervalContent
                val itemKey = `HomeScreenKt$$ExternalSyntheticLambda2`(6)
                val list = first as List<*>
                val size = list.size
                val keys = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`(itemKey, list, 7)
                val contentTypes = `SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`(list, 14, false)
                val model = third as DownloadsViewModel
                val firstState = fourth as MutableState<*>
                val secondState = fifth as MutableState<*>
                val haptics = second as AppHaptics
                val itemContent = `ExploreScreenKt$ExploreContentRail$lambda$23$lambda$22$lambda$21$$inlined$items$default$4`(
                    list, haptics, model, firstState, secondState, 1
                )
                // The count comes from the same list that the key and content-type lambdas index,
                // which keeps the three in step.
                content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                Unit
            }
            3 -> {
                // Lays out the playlist list. With creation enabled, two rows and `isLoadingMore`
                // set, the items are create-playlist-button, the two rows and footer-loader. With
                // no items, the middle part becomes a single empty-state entry.
                val content = argument as LazyListIntervalContent
                val state = third as MutableState<*>
                // Each check below re-reads `state.value` rather than keeping one copy of the UI
                // state.
                val creationEnabled = (state.value as MyPlaylistsUiState).creationEnabled
                val model = fourth as MyPlaylistsViewModel
                if (creationEnabled) {
                    val buttonContent = `BlogScreenKt$BlogArticle$1$1$1`(5, model)
                    LazyListIntervalContent.`item$default`(content, "create-playlist-button", ComposableLambdaImpl(buttonContent, true, -936734565), 2)
                } else {
                    LazyListIntervalContent.`item$default`(content, "creation-disabled", `ComposableSingletons$MyPlaylistsScreenKt`.lambda_1, 2)
                }
                // Emptiness is judged from the UI state's items, while the rows themselves come
                // from the list in `first`.
                if ((state.value as MyPlaylistsUiState).items.isEmpty()) {
                    val emptyContent = `BlogScreenKt$BlogFilterSheet$1$1$1$2`(state, 1)
                    LazyListIntervalContent.`item$default`(content, "empty-state", ComposableLambdaImpl(emptyContent, true, -273702190), 2)
                } else {
                    val itemKey = `HomeScreenKt$$ExternalSyntheticLambda2`(13)
                    val list = first as List<*>
                    val size = list.size
                    val keys = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`(itemKey, list, 11)
                    val contentTypes = `SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3`(list, 20, false)
                    val callback = second as Function1<Any?, Any?>
                    val otherState = fifth as MutableState<*>
                    val itemContent = `ExploreScreenKt$ExploreContentRail$lambda$23$lambda$22$lambda$21$$inlined$items$default$4`(
                        list, callback, model, state, otherState, 2
                    )
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                }
                if ((state.value as MyPlaylistsUiState).isLoadingMore) {
                    LazyListIntervalContent.`item$default`(content, "footer-loader", `ComposableSingletons$MyPlaylistsScreenKt`.lambda_2, 2)
                }
                Unit
            }
            4 -> {
                // Applies a quality option. `QualityTarget` ordinals 0 to 3 select the Wi-Fi
                // playback, mobile playback, Wi-Fi download or mobile download setter, each
                // launched in the view model's scope rather than the sheet's scope.
                val option = argument as PlaybackQualityOption
                val ordinal = (first as QualityTarget).ordinal
                val model = second as ProfileSettingsViewModel
                when (ordinal) {
                    0 -> JobKt.`launch$default`(Lifecycle.getViewModelScope(model), null, null, `ProfileSettingsViewModel$setWifiPlaybackQuality$1`(model, option, null), 3)
                    1 -> JobKt.`launch$default`(Lifecycle.getViewModelScope(model), null, null, `ProfileSettingsViewModel$setMobilePlaybackQuality$1`(model, option, null), 3)
                    2 -> JobKt.`launch$default`(Lifecycle.getViewModelScope(model), null, null, `ProfileSettingsViewModel$setWifiDownloadQuality$1`(model, option, null), 3)
                    3 -> JobKt.`launch$default`(Lifecycle.getViewModelScope(model), null, null, `ProfileSettingsViewModel$setMobileDownloadQuality$1`(model, option, null), 3)
                    else -> throw HttpException()
                }
                // The follow-up built from this state is only registered as a completion handler
                // of the hide job, so it runs once the hide ends, including when that job is
                // cancelled.
                val state = fifth as MutableState<*>
                val onHidden = `ExploreScreenKt$$ExternalSyntheticLambda2`(state, 24)
                // The sheet is hidden from the scope captured in `fourth`, separate from the view
                // model scope used for saving the setting.
                val scope = fourth as ContextScope
                val sheetState = third as SheetState
                // Hide the sheet first, then run the follow-up once the hide job completes.
                JobKt.`launch$default`(scope, null, null, `ProfileSettingsScreenKt$hideThen$1`(sheetState, null), 3)
                    .invokeOnCompletion(`ContentListRowKt$$ExternalSyntheticLambda4`(5, onHidden))
                Unit
            }
            5 -> {
                // Lays out the profile grid with full-width rows. For example, an owner viewing an
                // unlocked private profile with three playlists and no further loading gets hero,
                // private-notice, tabs and three playlist cells.
                val content = argument as LazyGridIntervalContent
                val onAction = fourth as Function0<Any?>
                val profile = first as PublicUserProfile
                val heroContent = `BlogScreenKt$NativeBlogBlock$2`(profile, 14, onAction)
                Dimension.fullWidth(content, "hero", ComposableLambdaImpl(heroContent, true, 1735019102))
                // Both flags are needed: a private profile seen by someone else, or an owner's
                // public profile, gets no notice.
                if (profile.isOwner && profile.isPrivate) {
                    Dimension.fullWidth(content, "private-notice", `ComposableSingletons$UserProfileScreenKt`.lambda_2)
                }
                Dimension.fullWidth(content, "tabs", `ComposableSingletons$UserProfileScreenKt`.lambda_3)
                // A locked profile stops after the locked row, so no playlists, empty row or
                // loader are added.
                if (profile.isLocked) {
                    Dimension.fullWidth(content, "locked", `ComposableSingletons$UserProfileScreenKt`.lambda_4)
                } else {
                    val state = third as UserProfileUiState
                    if (state.playlists.isEmpty()) {
                        // Shown when the UI state holds no playlists, and it takes the profile
                        // rather than the state.
                        val emptyContent = `MainActivity$onCreate$2`(14, profile)
                        Dimension.fullWidth(content, "empty", ComposableLambdaImpl(emptyContent, true, 1456538781))
                    } else {
                        val itemKey = `HomeScreenKt$$ExternalSyntheticLambda2`(28)
                        val playlists = state.playlists
                        val size = playlists.size
                        val keys = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2`(itemKey, playlists, 20)
                        val contentTypes = `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$3`(1, playlists)
                        val callback = second as Function1<Any?, Any?>
                        val otherState = fifth as MutableState<*>
                        val itemContent = `UserProfileScreenKt$UserProfileContent$lambda$21$lambda$20$$inlined$items$default$5`(
                            playlists, callback, otherState, 0
                        )
                        content.`items$1`(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, 699646206))
                        // The loader is only considered when there are playlists, so an empty list
                        // shows the empty row even while `isLoadingMore` is set.
                        if (state.isLoadingMore) {
                            Dimension.fullWidth(content, "loading-more", `ComposableSingletons$UserProfileScreenKt`.lambda_5)
                        }
                    }
                }
                Unit
            }
            else -> {
                // Handles a tap as a seek, with `third` as a Boolean that blocks it, `second` as
                // the seek callback, and `fourth` and `fifth` as the direction and tap-counter int
                // states.
                val offset = argument as Offset
                val state: State<*> = third as MutableState<*>
                // While the Boolean in `third` is true, taps do nothing at all.
                if (!(state.value as Boolean)) {
                    // A tap on the right half seeks forward, on the left half backward.
                    var forward = false
                    // `boundsSize` packs the width into the upper 32 bits, so `shr 32` yields it.
                    // With a width of 1080 the midpoint is 540.0: a tap at x 700 seeks forward,
                    // and one at exactly 540 seeks backward.
                    if (Offset.getX_impl(offset.packedValue) >
                        ((first as SuspendingPointerInputModifierNodeImpl).boundsSize shr 32).toInt() / 2.0f
                    ) {
                        forward = true
                    }
                    // The step is 10000 in either direction and reaches the callback as a `Long`.
                    val seekBy: Long = if (forward) 10000L else -10000L
                    (second as Function1<Any?, Any?>).invoke(seekBy)
                    val direction = if (forward) 1 else -1
                    (fourth as ParcelableSnapshotMutableIntState).intValue = direction
                    // The counter changes on every tap, so two taps in the same direction still
                    // produce a new value, which the direction state alone would not.
                    val counter = fifth as ParcelableSnapshotMutableIntState
                    counter.intValue = counter.intValue + 1
                }
                Unit
            }
        }
    }
}
