/*
 * Holds every argument for ProfileContentListScreen as fields and, when invoked in composition,
 * passes them through unchanged. The screen's inputs can thus be captured once and the screen
 * emitted later by calling the object.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.core.model.ContentSummary

/**
 * Each field matches one parameter of ProfileContentListScreen. A new screen parameter needs a
 * field here and a matching argument in invoke.
 */
class ProfileContentListScreenContent(
    private val title: String,
    private val icon: ImageVector,
    private val emptyTitle: String,
    private val emptySubtitle: String,
    private val state: ProfileContentListState,
    private val onLoginRequired: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onContentClick: (ContentSummary, String) -> Unit,
    private val onMoreClick: (ContentSummary) -> Unit,
    private val onTopAction: () -> Unit,
    private val modifier: Modifier,
    private val isVisible: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The arguments are named, so the order of the fields does not have to match the screen's
        // parameter order.
        ProfileContentListScreen(
                    title = title,
                    icon = icon,
                    emptyTitle = emptyTitle,
                    emptySubtitle = emptySubtitle,
                    state = state,
                    onLoginRequired = onLoginRequired,
                    onRefresh = onRefresh,
                    onContentClick = onContentClick,
                    onMoreClick = onMoreClick,
                    onTopAction = onTopAction,
                    modifier = modifier,
                    isVisible = isVisible,
                )
    }
}
