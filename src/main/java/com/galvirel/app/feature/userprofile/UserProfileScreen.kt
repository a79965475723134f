/*
 * Renders a user's public profile from UserProfileViewModel's ui state and sends navigation, edit
 * and share out through callbacks. UserProfileScreen picks between a spinner, an error with retry
 * and UserProfileContent. UserProfileContent lays out one adaptive grid: full-width rows for the
 * hero, notices and header, then the playlist cells. Paging is driven from the grid state: an
 * effect watches scrolling and calls loadNextPage, and state.isLoadingMore adds a footer. The hero
 * decides from the profile flags which buttons appear, and UserProfileContentAction binds one
 * playlist to a click callback.
 */
package com.galvirel.app.feature.userprofile

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PublicUserProfile
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.ErrorBlock
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * A user's public profile: a hero with the avatar, name and share button, a notice when the
 * profile is private or locked, and a paged grid of the user's playlists. The owner gets an edit
 * button, which calls onOpen.
 */
@Composable
internal fun UserProfileScreen(
    onBack: () -> Unit,
    onNavigate: (ContentSummary) -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: UserProfileViewModel = hiltViewModel(),
) {
    // uiState is collected lifecycle-aware. The profile, isLoading, error, playlists and
    // isLoadingMore are all read from this one snapshot.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here, during composition, because the share is started later from a
    // click callback.
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back arrow is always shown, whatever the load state.
            HeaderBackButton(onBack)
        }
        val profile = state.profile
        // The order of cases matters. A profile that is already loaded stays on screen even while
        // isLoading is true, so a refresh does not blank the page; only a missing profile shows
        // the spinner or the error. The error falls back to a generic localized message when
        // state.error is null, and retry reloads with the content reset. Share passes no post id
        // and an empty artist, with the profile URL as the fallback text.
        when {
            profile == null && state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = appPrimary)
            }
            profile == null -> ErrorBlock(
                message = state.error ?: tx("users.d6c7f2", "مشکلی پیش آمد. دوباره تلاش کنید."),
                modifier = Modifier.fillMaxSize(),
                onRetry = { viewModel.load(resetContent = true) },
            )
            else -> UserProfileContent(
                state = state,
                profile = profile,
                onContentClick = onNavigate,
                onEdit = onOpen,
                onShare = {
                    context.shareContentLink(
                        postId = null,
                        title = profile.displayName,
                        artist = "",
                        chooserTitle = tx("users.d5368e", "اشتراک\u200cگذاری پروفایل"),
                        fallbackShareText = profile.profileUrl,
                    )
                },
                onLoadMore = viewModel::loadNextPage,
            )
        }
    }
}

/**
 * The loaded profile: hero, notices and the playlists grid, which asks for the next page when its
 * end comes into view.
 */
@Composable
internal fun UserProfileContent(
    state: UserProfileUiState,
    profile: PublicUserProfile,
    onContentClick: (ContentSummary) -> Unit,
    onEdit: () -> Unit,
    onShare: () -> Unit,
    onLoadMore: () -> Unit = {},
) {
    // The grid and the load-more effect share this grid state, so both see the same scroll
    // position.
    val gridState = rememberLazyGridState()
    // Starts null and is handed as state to userProfileGridItems. It lives only in this
    // composition and is not saved.
    val sheetItem = remember { mutableStateOf<ContentSummary?>(null) }
    // The effect is keyed only by gridState, so it is launched once and keeps the onLoadMore it
    // started with, even if a new lambda is passed later.
    LaunchedEffect(gridState) { observeLoadMore(gridState, onLoadMore) }
    // Adaptive cells fit as many columns of at least 150dp as the width allows. On a 360dp screen,
    // 328dp remain after the side padding, and (328 + 12) / (162) gives 2 columns of 158dp each.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 4.dp,
            end = 16.dp,
            bottom = 24.dp + LocalBottomChromeInset.current,
        ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        fullWidth { UserProfileHero(profile, onEdit, onShare) }
        // The owner of a private profile is told that others cannot see it; a locked profile
        // shows nothing of its playlists.
        if (profile.isOwner && profile.isPrivate) {
            fullWidth { PrivateOwnerNotice() }
        }
        // A locked profile shows one fixed message in place of the header, the empty text, the
        // playlists and the loading footer. The private-owner notice above can still appear
        // alongside it.
        if (profile.isLocked) {
            fullWidth(`ComposableSingletons$UserProfileScreenKt`.lambda_4 as @Composable () -> Unit)
        } else {
            fullWidth { PlaylistsTabHeader() }
            // The empty text appears whenever the list is empty, including before the first page
            // has arrived.
            if (state.playlists.isEmpty()) {
                fullWidth {
                    Text(
                        text = tx("users.dce66e", "این کاربر هنوز پلی\u200cلیست عمومی ندارد"),
                        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        color = appMuted,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            userProfileGridItems(state.playlists, onContentClick, sheetItem)
            // The footer follows the last cell and shows only while a further page is loading.
            if (state.isLoadingMore) {
                fullWidth(`ComposableSingletons$UserProfileScreenKt`.lambda_5 as @Composable () -> Unit)
            }
        }
    }
}

@Composable
private fun UserProfileHero(profile: PublicUserProfile, onEdit: () -> Unit, onShare: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Artwork(url = profile.avatarUrl, modifier = Modifier.size(96.dp), cornerRadius = 48.dp)
        Text(
            text = profile.displayName.ifBlank { profile.username },
            color = appText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        if (profile.username.isNotBlank()) {
            Text(text = "@${profile.username}", color = appMuted, style = MaterialTheme.typography.bodySmall)
        }
        Text(
            text = listOf(
                tx("users.df56c9", "{count} پلی\u200cلیست", "count" to profile.playlistsCount),
                profile.joinedLabel,
            ).filter { it.isNotBlank() }.joinToString("  •  "),
            color = appMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // Edit appears only for the owner, and share only when profileUrl is non-blank, which is
        // the same URL the share callback falls back to. With neither, the row is empty.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (profile.isOwner) {
                OutlinedButton(
                    onClick = onEdit,
                    content = composable<@Composable androidx.compose.foundation.layout.RowScope.() -> Unit>(`ComposableSingletons$UserProfileScreenKt`.lambda_6),
                )
            }
            if (profile.profileUrl.isNotBlank()) {
                IconButton(onClick = onShare, content = `ComposableSingletons$UserProfileScreenKt`.lambda_1 as @Composable () -> Unit)
            }
        }
    }
}

/**
 * Tells the owner of a private profile that others cannot see their playlists.
 */
@Composable
fun PrivateOwnerNotice() {
    // A full-width rounded card in the surface colour around a fixed composable body.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = appSurface,
        content = `ComposableSingletons$UserProfileScreenKt`.lambda_7 as @Composable () -> Unit,
    )
}

/**
 * The title above the playlists grid.
 */
@Composable
fun PlaylistsTabHeader() {
    // The top padding separates the header from the hero or notice above it.
    Text(
        text = tx("users.0d2b41", "پلی\u200cلیست\u200cها"),
        modifier = Modifier.padding(top = 8.dp),
        color = appText,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * A click on one playlist of the profile; it calls onClick with the bound summary.
 */
class UserProfileContentAction(
    private val onClick: (ContentSummary) -> Unit,
    private val summary: ContentSummary,
    private val kind: Int,
) : () -> Unit {
    /**
     * Only the bound summary is passed on; the callback decides where it leads.
     */
    override fun invoke() {
        onClick(summary)
    }
}
