@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.feature.blog.BlogArticleLambda
import com.galvirel.app.feature.home.HomeLoadedScreenContent
import com.galvirel.app.ui.components.ContentListRowLambda
import com.galvirel.app.ui.navigation.LocalBottomChromeInset

import kotlinx.coroutines.internal.ContextScope

/**
 * Fills the archive screen. When items is empty it shows the empty-state list. Otherwise it shows
 * the paged list and a floating scroll-to-top control that shares listState.
 */
internal class ArchiveListContent(
    private val items: List<ContentSummary>,
    private val onEmptyAction: () -> Unit,
    private val listState: LazyListState,
    private val onContentClick: (ContentSummary, String) -> Unit,
    private val queueTitle: String,
    private val nowPlaying: ArchiveNowPlaying,
    private val likedBadgeVisible: Boolean,
    private val likedIds: Set<String>,
    private val isLoadingMore: Boolean,
    private val loadMoreError: String?,
    private val onRetryLoadMore: () -> Unit,
    private val selectedItem: MutableState<ContentSummary?>,
    private val showScrollToTop: State<Boolean>,
    private val scope: ContextScope
) : @Composable BoxScope.() -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // Running inside boxScope makes align available, which pins the control to the bottom end.
        boxScope.apply {
            if (items.isEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = remember(onEmptyAction) { ContentListRowLambda(1, onEmptyAction) }
                )
            } else {
                // The inset is added to both bottom paddings so the last row and the control stay
                // clear of bottom chrome. With a 56dp inset the list pads 80dp and the control
                // 76dp.
                val bottomChromeInset = LocalBottomChromeInset.current
                // The list content is rebuilt only when one of these keys changes. onRetryLoadMore
                // is passed as onLoadMore, so retrying and loading more share one callback.
                val homeList = remember(items, onContentClick, queueTitle, nowPlaying, likedBadgeVisible, likedIds, isLoadingMore, loadMoreError, onRetryLoadMore) {
                    HomeLoadedScreenContent(
                        items = items,
                        isLoadingMore = isLoadingMore,
                        loadMoreError = loadMoreError,
                        onContentClick = onContentClick,
                        queueTitle = queueTitle,
                        nowPlaying = nowPlaying,
                        likedBadgeVisible = likedBadgeVisible,
                        likedIds = likedIds,
                        selectedItem = selectedItem,
                        onLoadMore = onRetryLoadMore
                    )
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 24.dp + bottomChromeInset),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = homeList
                )
                // Declared after the list so the box draws it on top. Its visibility follows
                // showScrollToTop.
                AnimatedVisibility(
                    visible = showScrollToTop.value,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 20.dp, bottom = 20.dp + bottomChromeInset),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut(),
                    content = BlogArticleLambda(scope, 2, listState)
                )
            }
        }
    }
}
