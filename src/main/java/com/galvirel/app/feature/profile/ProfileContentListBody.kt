/*
 * Picks what a profile content list shows from a ProfileContentListState: a loader, a login
 * redirect, an error with retry, an empty state or the rows. invoke tests the state's flags in a
 * fixed order, and the first match wins. In the list case, each item becomes a ProfileContentRow,
 * and the screen title and both click callbacks are passed to every row.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.core.model.ContentSummary

class ProfileContentListBody(
    private val state: ProfileContentListState,
    private val onLoginRequired: () -> Unit,
    private val onRefresh: () -> Unit,
    private val icon: ImageVector,
    private val emptyTitle: String,
    private val emptySubtitle: String,
    private val onContentClick: (ContentSummary, String) -> Unit,
    private val title: String,
    private val onMoreClick: (ContentSummary) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Loading takes priority over everything, and requiresLogin over errors. The list's bottom
        // padding is 24dp plus LocalBottomChromeInset, so an inset of 56dp gives 80dp and the last
        // row can scroll clear of the bottom chrome.
        when {
                    state.isLoading -> CenterLoader()
                    state.requiresLogin -> LoginRedirect(onLoginRequired)
                    // The error screen appears only when there are no items. If the state has an
                    // error and still holds items, the list is shown.
                    state.error != null && state.items.isEmpty() -> ErrorBlock(
                        message = state.error,
                        modifier = Modifier.fillMaxSize(),
                        onRetry = onRefresh,
                    )
                    // This branch is reached only without an error, so an empty list with an error
                    // shows ErrorBlock, not EmptyState.
                    state.items.isEmpty() -> EmptyState(
                        icon = icon,
                        title = emptyTitle,
                        subtitle = emptySubtitle,
                    )
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 20.dp,
                            top = 4.dp,
                            end = 20.dp,
                            bottom = 24.dp + LocalBottomChromeInset.current,
                        ),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Rows follow the order of state.items, and the same callbacks go to each
                        // row.
                        items(state.items) { item ->
                            ProfileContentRow(
                                item = item,
                                title = title,
                                onContentClick = onContentClick,
                                onMoreClick = onMoreClick,
                            )
                        }
                    }
                }
    }
}
