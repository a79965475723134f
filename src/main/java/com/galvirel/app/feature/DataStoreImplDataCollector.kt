/*
 * Routes each emitted value to one of twenty handlers keyed 0 to 19, or to a fallback, and each
 * acts on the single target object held in `$$this$channelFlow`. Handlers forward to a channel,
 * start stylus handwriting, set an animation scale, re-read a data store, update the player, or
 * change view-model state. emit casts both the target and the element to the types its branch
 * expects, so a wrong pairing throws ClassCastException. Paging branches first check a snapshot of
 * the current UI state and launch a load in viewModelScope only when nothing is already loading.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app.feature

import android.os.Build
import android.view.View

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.input.internal.Api34StartStylusHandwriting
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.lifecycle.viewModelScope
import androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final

import com.galvirel.app.core.media.ResolvedMedia
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.player.PlaybackService
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveViewModel
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.artistsarchive.`ArtistsArchiveViewModel$loadNextPage$1`
import com.galvirel.app.feature.blog.BlogPrefetchTrigger
import com.galvirel.app.feature.blog.BlogViewModel
import com.galvirel.app.feature.blog.`BlogViewModel$loadMore$1`
import com.galvirel.app.feature.collection.CollectionViewModel
import com.galvirel.app.feature.explore.PublicPlaylistsViewModel
import com.galvirel.app.feature.explore.`PublicPlaylistsViewModel$loadNextPage$1`
import com.galvirel.app.feature.home.HomeViewModel
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.`MyPlaylistsViewModel$loadMore$1`
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.profile.ProfileUiState
import com.galvirel.app.feature.profile.ProfileViewModel
import com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel
import com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel
import com.galvirel.app.feature.search.SearchViewModel

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class `DataStoreImpl$data$1$3`(
    // Selects which of the merged collector bodies runs.
    @JvmField val classId: Int,
    @JvmField val `$$this$channelFlow`: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(element: Any?) {
        val target = `$$this$channelFlow`
        when (classId) {
            // send suspends while the channel buffer is full, which holds back this collector
            // until there is room.
            0 -> (target as ProducerScope<Any?>).send(element)
            1 -> {
                val operation = target as InputMethodManagerImpl
                // The handwriting call exists only from API level 34, so on older devices an
                // emission does nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    Api34StartStylusHandwriting.startStylusHandwriting(
                        operation.imm,
                        operation.view
                    )
                }
            }
            // The element must be a Number; an emitted 1 becomes a scale factor of 1.0f.
            2 -> (target as MotionDurationScaleImpl).scaleFactor = (element as Number).toFloat()
            3 -> {
                val dataStore = target as DataStoreImpl<*>
                // A re-read happens only while the cached state is anything other than Final.
                if (dataStore.inMemoryCache.currentState !is Final) {
                    dataStore.readDataAndUpdateCache(true)
                }
            }
            // The element is ignored, and every emission refreshes the media buttons.
            4 -> (target as PlaybackService).updateMediaButtons()
            5 -> {
                val media = element as ResolvedMedia
                val controller = target as PlayerController
                val currentUrl = controller.player.currentMediaItem?.localConfiguration?.uri?.toString()
                // The grant is applied only when its gatedUrl equals the URI of the item now
                // loaded; a grant for any other URL is dropped.
                if (currentUrl == media.gatedUrl) {
                    controller.applyServerGrant(media)
                }
            }
            // Only true loads another archive page, and false is ignored.
            6 -> if (element as Boolean) {
                (target as ArchiveViewModel).loadNextPage()
            }
            // Acts only on false.
            7 -> if (!(element as Boolean)) {
                val state = target as DefaultPagerState
                // Settle onto the current page when left between pages.
                if (abs(state.scrollPosition.currentPageOffsetFraction) > 0.001f) {
                    // An offset of -0.4 animates back to currentPage, while 0.0005 is within the
                    // threshold and counts as settled.
                    state.animateScrollToPage(state.currentPage)
                }
            }
            8 -> if (element as Boolean) {
                val model = target as ArtistsArchiveViewModel
                val value = model._uiState.value
                val nextPage = value.nextPage
                if (nextPage != null) {
                    // A load starts only when nextPage is known, more pages exist, and no initial
                    // load, refresh or load-more is running; the job receives this state snapshot.
                    if (value.hasNextPage && !value.isLoading && !value.isRefreshing && !value.isLoadingMore) {
                        model.viewModelScope.launch(
                            block = `ArtistsArchiveViewModel$loadNextPage$1`(model, value, nextPage, null)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            9 -> {
                val trigger = element as BlogPrefetchTrigger
                if (trigger.canLoadMore) {
                    // With 20 loaded posts, a last visible index of 17 or more triggers a prefetch
                    // and 16 does not; zero loaded posts never triggers one.
                    val loadedPosts = trigger.loadedPosts
                    // Prefetch once the last visible post is within three of the end.
                    if (loadedPosts > 0 && trigger.lastVisibleIndex >= loadedPosts - 3) {
                        val model = target as BlogViewModel
                        val value = model._state.value
                        if (!value.isLoading && !value.isLoadingMore && value.hasMore) {
                            // The generation is read before launch, so the job gets the value that
                            // held when the prefetch fired.
                            val generation = model.generation
                            model.viewModelScope.launch(
                                block = `BlogViewModel$loadMore$1`(model, value, generation, null)
                                    as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
            }
            10 -> {
                // associateBy keeps the last item for each repeated remoteUrl, so duplicate
                // downloads collapse into one map entry.
                val downloads = element as List<DownloadItem>
                (target as CollectionViewModel)._uiState.update { state ->
                    state.copy(downloads = downloads.associateBy { it.remoteUrl })
                }
            }
            11 -> if (element as Boolean) {
                val model = target as PublicPlaylistsViewModel
                val value = model._uiState.value
                val nextPage = value.nextPage
                if (nextPage != null) {
                    // This uses the same guard as the artists archive branch, but the job takes
                    // its arguments in the order model, nextPage, value.
                    if (value.hasNextPage && !value.isLoading && !value.isRefreshing && !value.isLoadingMore) {
                        model.viewModelScope.launch(
                            block = `PublicPlaylistsViewModel$loadNextPage$1`(model, nextPage, value, null)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            12 -> if (element as Boolean) {
                (target as HomeViewModel).refresh()
            }
            13 -> if (element as Boolean) {
                val model = target as MyPlaylistsViewModel
                val value = model._uiState.value
                // A blank or whitespace-only user token blocks the request, as does a load-more
                // already in progress.
                if (!value.isLoadingMore && value.hasNextPage && !model.userToken.isBlank()) {
                    model.viewModelScope.launch(
                        block = `MyPlaylistsViewModel$loadMore$1`(model, value, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            14 -> {
                val state = element as AccessState
                val uiState = (target as ProfileAuthViewModel)._uiState
                val value = uiState.value
                val config = state.config
                val privacyLink = config.privacyLink
                // Only the two links are replaced; copy keeps every other field of the current
                // state.
                uiState.value = value.copy(rulesLink = config.rulesLink, privacyLink = privacyLink)
            }
            15 -> if (element as Boolean) {
                (target as SubscriptionTransactionsViewModel).loadNextPage()
            }
            // Each emission replaces the whole profile state.
            16 -> (target as ProfileViewModel)._uiState.value = element as ProfileUiState
            17 -> {
                val session = element as UserSession
                val uiState = (target as SubscriptionPurchaseViewModel)._uiState
                // Only the session token is copied into the purchase state.
                uiState.value = uiState.value.copy(token = session.userToken)
            }
            18 -> {
                val list = element as List<Nothing>
                (target as SearchViewModel)._uiState.update { state ->
                    state.copy(suggestions = list)
                }
            }
            // Each emitted string is mirrored into the Compose state.
            19 -> (target as MutableState<String>).value = element as String
            else -> {
                (target as Ref.ObjectRef<Any?>).element = element
                // The value is kept in the ref, and the throw ends collection after this first
                // element.
                throw AbortFlowException(this)
            }
        }
    }
}
