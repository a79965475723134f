/*
 * Renders one of seven composables through a single shape: an integer kind, three untyped slots
 * and one Boolean. invoke chooses the composable by kind, casts first, second and third to the
 * types that composable needs, and passes flag as its busy, loading, expanded, enabled or selected
 * value.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.ui.components.ArtistsArchiveGrid
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.PaymentGateway
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.feature.collection.FollowPlaylistButton
import com.galvirel.app.feature.collection.PlayerArtistBio
import com.galvirel.app.ui.theme.ArtworkPalette

/**
 * What each slot means depends on kind. For kinds 2 and 3, second is the toggle callback and third
 * the palette, while kind 6 takes a Modifier in third.
 */
class ProfileItemContent(
    private val kind: Int,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
    private val third: Any?,
) {
    @Composable
    operator fun invoke() {
        // Each cast runs during composition, so a slot of the wrong type throws a
        // ClassCastException there. List<FollowedArtist> is checked only as a List, so wrong
        // elements fail later.
        when (kind) {
                    0 -> FollowedArtistCard(
                        artist = first as FollowedArtist,
                        onClick = second as () -> Unit,
                        isBusy = flag,
                        onUnfollow = third as () -> Unit,
                    )
                    // flag here means more artists are loading. second must be the LazyGridState
                    // that drives the grid's scrolling.
                    1 -> ArtistsArchiveGrid(
                        items = first as List<FollowedArtist>,
                        gridState = second as LazyGridState,
                        isLoadingMore = flag,
                        onArtistClick = third as (FollowedArtist) -> Unit,
                    )
                    2 -> FollowPlaylistButton(
                        state = first as PlaylistFollowState,
                        isBusy = flag,
                        palette = third as ArtworkPalette,
                        onToggle = second as () -> Unit,
                    )
                    // flag is the expanded state of the bio. The palette and the toggle come from
                    // the same slots as for kind 2.
                    3 -> PlayerArtistBio(
                        text = first as String,
                        palette = third as ArtworkPalette,
                        onToggle = second as () -> Unit,
                        expanded = flag,
                    )
                    4 -> FollowedPlaylistRow(
                        playlist = first as ContentSummary,
                        onClick = second as () -> Unit,
                        isBusy = flag,
                        onUnfollow = third as () -> Unit,
                    )
                    // Any kind outside 0–5, such as 6 or -1, falls to the else branch and draws a
                    // GatewayCard.
                    5 -> AuthSecondaryButton(
                        text = first as String,
                        onClick = second as () -> Unit,
                        icon = third as ImageVector,
                        enabled = flag,
                    )
                    else -> GatewayCard(
                        gateway = first as PaymentGateway,
                        selected = flag,
                        onSelect = second as () -> Unit,
                        modifier = third as Modifier,
                    )
                }
    }
}
