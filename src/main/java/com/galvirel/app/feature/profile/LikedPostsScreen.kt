/*
 * Holds the liked posts page and the shared profile list scaffold it uses. LikedPostsScreen
 * collects LikedPostsViewModel's uiState, a ProfileContentListState, and passes it to
 * ProfileContentListScreen with texts, refresh and removeLike. ProfileContentListScreen draws the
 * header and hands everything to ProfileContentListBody, which chooses the body. ProfileContentRow
 * draws one item. Its tap reports the item and the page title, and its heart calls onMoreClick.
 * The state's defaults (not loading, no error, no items) describe an empty list.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * A list of content items shown by a profile library page, such as the liked posts.
 */
data class ProfileContentListState(
    val isLoading: Boolean = false,
    val requiresLogin: Boolean = false,
    val error: String? = null,
    val items: List<ContentSummary> = emptyList(),
)

/**
 * The liked posts page: a tap opens an item and the heart removes its like.
 */
@Composable
fun LikedPostsScreen(
    onBack: () -> Unit,
    onItemClick: (ContentSummary, List<ContentSummary>) -> Unit,
    onPlayClick: (ContentSummary) -> Unit,
    playerController: PlayerController,
    onLoginRequired: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean,
    viewModel: LikedPostsViewModel = hiltViewModel(),
) {
    /**
     * Delegation recomposes the page on every new state. The click lambda below reads state.items
     * at the moment of the tap.
     */
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    /**
     * onContentClick drops the page title that rows report and passes the current item list
     * instead, so the opener receives both the tapped item and its neighbours. The heart is wired
     * to removeLike, and showBackButton becomes isVisible.
     */
    ProfileContentListScreen(
        title = tx("profile.83c00c", "علاقه‌مندی‌ها"),
        icon = Icons.Rounded.Favorite,
        emptyTitle = tx("profile.254998", "هنوز چیزی را لایک نکرده‌اید"),
        emptySubtitle = tx("profile.10b435", "آهنگ‌ها و مطالبی که لایک می‌کنید اینجا نمایش داده می‌شوند."),
        state = state,
        onLoginRequired = onLoginRequired,
        onRefresh = viewModel::refresh,
        onContentClick = { item, _ -> onItemClick(item, state.items) },
        onMoreClick = viewModel::removeLike,
        onTopAction = onBack,
        modifier = modifier,
        isVisible = showBackButton,
    )
}

/**
 * A profile library page: a header with the title, then the loader, login redirect, error, empty
 * state or list that ProfileContentListBody picks. isVisible shows the back button, which calls
 * onTopAction.
 */
@Composable
fun ProfileContentListScreen(
    title: String,
    icon: ImageVector,
    emptyTitle: String,
    emptySubtitle: String,
    state: ProfileContentListState,
    onLoginRequired: () -> Unit,
    onRefresh: () -> Unit,
    onContentClick: (ContentSummary, String) -> Unit,
    onMoreClick: (ContentSummary) -> Unit,
    onTopAction: () -> Unit,
    modifier: Modifier = Modifier,
    isVisible: Boolean,
) {
    // The column fills the page and paints appBackground behind both the header and the body.
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When isVisible is false there is no back button, and nothing else calls onTopAction.
            if (isVisible) {
                HeaderBackButton(onTopAction)
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // ProfileContentListBody returns a composable that is invoked at once with (). The title
        // goes along so that each row can report it to onContentClick.
        ProfileContentListBody(
            state = state,
            onLoginRequired = onLoginRequired,
            onRefresh = onRefresh,
            icon = icon,
            emptyTitle = emptyTitle,
            emptySubtitle = emptySubtitle,
            onContentClick = onContentClick,
            title = title,
            onMoreClick = onMoreClick,
        )()
    }
}

/**
 * One content item of a profile list; the trailing heart calls onMoreClick.
 */
@Composable
fun ProfileContentRow(
    item: ContentSummary,
    title: String,
    onContentClick: (ContentSummary, String) -> Unit,
    onMoreClick: (ContentSummary) -> Unit,
) {
    // The whole row is the tap target and reports the item together with the page title. The
    // heart's own IconButton handles its taps separately.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onContentClick(item, title) }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Artwork(url = item.imageUrl, modifier = Modifier.size(56.dp), cornerRadius = 12.dp)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = item.title,
                color = appText,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The subtitle line is omitted when blank, so a row with no subtitle shows only the
            // title beside the artwork.
            if (item.subtitle.isNotBlank()) {
                Text(
                    text = item.subtitle,
                    color = appMuted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The heart is always drawn filled in appPrimary. Its tap passes the item to onMoreClick,
        // which the liked posts page wires to removeLike.
        IconButton(onClick = { onMoreClick(item) }) {
            Icon(Icons.Rounded.Favorite, contentDescription = null, tint = appPrimary)
        }
    }
}
