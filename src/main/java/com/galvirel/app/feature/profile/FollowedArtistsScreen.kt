/*
 * Shows the artists the user follows, driven by FollowedArtistsViewModel's uiState. A when-chain
 * picks one body: loader, login redirect, error with retry, empty state, or an adaptive grid of
 * FollowedArtistCard cells. Each cell opens the artist through FollowedArtistAction built from
 * onArtistClick and calls viewModel.unfollow with the artist id. A cell is busy when its id equals
 * the state's single busyArtistId. ArtistFollowCard is a separate, simpler card that has a click
 * but no unfollow.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface

/**
 * The followed artists page: a grid of cards, each opening the artist and offering an unfollow
 * button.
 */
@Composable
fun FollowedArtistsScreen(
    onBack: () -> Unit,
    onArtistClick: (FollowedArtist) -> Unit,
    onLoginRequired: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean,
    viewModel: FollowedArtistsViewModel = hiltViewModel(),
) {
    // Delegation reads the current state, so each new uiState value recomposes this whole page.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        // This is the header row. The title's weight(1f) fills whatever width the optional back
        // button leaves.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without the back button the title starts right at the row padding. Nothing else on
            // the page calls onBack.
            if (showBackButton) {
                HeaderBackButton(onBack)
            }
            Text(
                text = tx("profile.78f077", "هنرمندان دنبال‌شده"),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Loading beats login, which beats error; an error shows only while there are no items.
        when {
            // While isLoading, the loader replaces the whole body, even when items from an earlier
            // load are already present.
            state.isLoading -> CenterLoader()
            // requiresLogin is checked before error and items, so a logged-out state always shows
            // the redirect, whatever the list holds.
            state.requiresLogin -> LoginRedirect(onLoginRequired)
            // When an error comes with items present, this branch is skipped and the grid shows
            // the old items with no error. Retry calls refresh.
            state.error != null && state.items.isEmpty() -> ErrorBlock(
                message = state.error.orEmpty(),
                modifier = Modifier.fillMaxSize(),
                onRetry = viewModel::refresh,
            )
            // This case is reached only with no items and no error.
            state.items.isEmpty() -> EmptyState(
                icon = Icons.Rounded.Person,
                title = tx("profile.9eff77", "هنرمندی را دنبال نکرده‌اید"),
                subtitle = tx("profile.5dfd1b", "هر هنرمندی را که دنبال کنید، همین‌جا نمایش داده می‌شود."),
            )
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 8.dp,
                    end = 20.dp,
                    bottom = 24.dp + LocalBottomChromeInset.current,
                ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // GridCells.Adaptive(150.dp) fits as many columns of at least 150dp as possible.
                // For example, a 360dp width minus 40dp padding leaves 320dp, and
                // (320+12)/(150+12) gives 2 columns of about 154dp each. The bottom padding adds
                // LocalBottomChromeInset so the last row can scroll clear of the bottom chrome.
                // Keys are artist ids, and Compose rejects duplicate keys in a lazy grid, so ids
                // must be unique.
                items(state.items, key = { it.id }) { artist ->
                    FollowedArtistCard(
                        artist = artist,
                        isBusy = state.busyArtistId == artist.id,
                        onClick = FollowedArtistAction(onArtistClick, artist, 0),
                        onUnfollow = { viewModel.unfollow(artist.id) },
                    )
                }
            }
        }
    }
}

/**
 * A followed artist with its unfollow button, which stays disabled while isBusy.
 */
@Composable
fun FollowedArtistCard(artist: FollowedArtist, isBusy: Boolean, onClick: () -> Unit, onUnfollow: () -> Unit) {
    // FollowedArtistCardContent returns a composable that is invoked at once with (), and it holds
    // the click, busy and unfollow wiring for the card body.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = appSurface) {
        FollowedArtistCardContent(onClick, isBusy, onUnfollow, artist)()
    }
}

/**
 * A plain artist card: round artwork, the name and the follower count.
 */
@Composable
fun ArtistFollowCard(item: FollowedArtist, onClick: () -> Unit) {
    // Here the whole surface is the click target. There is no busy state and no unfollow.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(18.dp),
        color = appSurface,
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A 999dp corner radius on a square (aspectRatio 1f) image clips it to a circle at any
            // cell width.
            Artwork(url = item.imageUrl, modifier = Modifier.fillMaxWidth().aspectRatio(1f), cornerRadius = 999.dp)
            Text(
                text = item.name,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
            // tx fills the {count} placeholder with the follower count. maxLines = 1 stops the
            // line from wrapping in narrow cells.
            Text(
                text = tx("profile.61dc79", "{count} دنبال‌کننده", "count" to item.followers),
                color = appMuted,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
