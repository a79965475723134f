/*
 * Builds the lower part of the player screen as a lazy-list item. It lays out a top row with the
 * sleep-timer pill and queue button, then an optional lyrics card, an optional inline ad and the
 * artist panel. `snapshot` and `artistPanelState` are read during composition, so their changes
 * recompose the item. `isSleepTimerVisible` and `isQueueVisible` are only ever set to true here.
 * Following the artist runs `PlayerController.toggleArtistFollowCurrent` in `coroutineScope`,
 * while the followed flag itself is read back from `snapshot`.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ArtworkPalette

import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.ads.InlineNetworkAd
import com.galvirel.app.ui.ads.inlineAdStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The plain constructor values stay fixed for the life of an instance, so a new value requires a
 * new instance. Only the `MutableState` holders change what an existing instance draws.
 */
class PlayerLazyItem(
    private val config: PlayerConfig,
    private val currentEntry: PlayerQueueEntry?,
    private val palette: ArtworkPalette,
    private val visible: Boolean,
    private val playerAd: AdPlacement?,
    private val coroutineScope: CoroutineScope,
    private val playerController: PlayerController,
    private val onArtistClick: ((Long) -> Unit),
    private val onOpenArchive: (ContentSection) -> Unit,
    private val onContentClick: (ContentSummary, List<ContentSummary>) -> Unit,
    private val artistViewModel: PlayerArtistViewModel,
    private val showArtistCard: Boolean,
    private val showArtistRelated: Boolean,
    private val isSleepTimerVisible: MutableState<Boolean>,
    private val isQueueVisible: MutableState<Boolean>,
    private val snapshot: MutableState<PlayerSnapshot>,
    private val artistPanelState: MutableState<PlayerArtistUiState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        receiver: LazyItemScope,
        it: Int,
    ) {
        // `navigationBarsPadding` keeps this bottom content clear of the system navigation bar,
        // and sections are spaced 16 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // `SpaceBetween` puts the timer slot at the start and the queue button at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A timer counts as active either while a countdown remains or when it is set to
                // stop at the end of the track.
                val hasVisibleSleepTimer =
                    snapshot.value.sleepTimerRemainingMs != null || snapshot.value.sleepTimerEndOfTrack
                // An active timer stays visible and reachable even when `config.sleepTimerEnabled`
                // is false.
                if (config.sleepTimerEnabled || hasVisibleSleepTimer) {
                    // Clipping to a 999 dp radius comes before `clickable`, so the ripple is
                    // confined to the pill shape.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .clickable { isSleepTimerVisible.value = true }
                            .padding(horizontal = 4.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Timer,
                            contentDescription = tx("player.e3355d", "زمان‌سنج خواب"),
                            tint = if (hasVisibleSleepTimer) palette.accentStrong else palette.textPrimary,
                        )
                        if (hasVisibleSleepTimer) {
                            // A countdown takes precedence and is formatted by `formatMillis`.
                            // Only when `sleepTimerRemainingMs` is null, meaning end-of-track mode
                            // alone, does the end-of-track text appear.
                            val label =
                                snapshot.value.sleepTimerRemainingMs?.let(::formatMillis)
                                    ?: tx("player.1f2b71", "پایان آهنگ")
                            Text(
                                text = label,
                                style = MaterialTheme.typography.labelMedium,
                                color = palette.accentStrong,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                } else {
                    // The zero-size spacer keeps two children in the row. Without it,
                    // `SpaceBetween` with a single child would place the queue button at the start
                    // instead of the end.
                    Spacer(modifier = Modifier.size(0.dp))
                }
                // A tap only sets `isQueueVisible` to true.
                PlayerMetaButton(
                    onClick = { isQueueVisible.value = true },
                    color = palette.textPrimary,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.QueueMusic,
                        contentDescription = tx("player.10b7eb", "صف پخش"),
                    )
                }
            }
            if (config.lyricsVisible) {
                // A missing entry or null lyrics passes an empty string rather than hiding the
                // card; visibility depends only on `config.lyricsVisible`.
                LyricsCard(
                    text = currentEntry?.lyrics.orEmpty(),
                    palette = palette,
                )
            }
            // The inline ad is shown only when `visible` is true, no ad is currently playing in
            // the player (`currentAd` is null), and a placement exists.
            if (visible && snapshot.value.currentAd == null) {
                // Background and border use the palette line colour at 22% and 30% alpha.
                playerAd?.let { placement ->
                    InlineNetworkAd(
                        placement = placement,
                        key = "player",
                        style = inlineAdStyle(
                            background = palette.line.copy(alpha = 0.22f),
                            border = palette.line.copy(alpha = 0.3f),
                            title = palette.textPrimary,
                            description = palette.textSecondary,
                            badgeBackground = palette.accentStrong,
                        ),
                    )
                }
            }
            // Panel content comes from the artist view-model state, while the follow flag comes
            // from the player snapshot.
            val artistState = artistPanelState.value
            val isArtistFollowed = snapshot.value.isArtistFollowed
            // `remember`, keyed on the scope and controller, reuses one toggle lambda across
            // recompositions. Each tap launches a fresh coroutine. `currentTrackId` is the entry's
            // `sourcePostId`, or null when nothing is playing, and `onRetry` is bound to
            // `artistViewModel.retry`.
            PlayerArtistPanel(
                state = artistState,
                palette = palette,
                isFollowed = isArtistFollowed,
                onToggleFollow = remember(coroutineScope, playerController) {
                    { coroutineScope.launch { playerController.toggleArtistFollowCurrent() } }
                },
                onOpenArtist = onArtistClick,
                onOpenArchive = onOpenArchive,
                onContentClick = onContentClick,
                onRetry = artistViewModel::retry,
                currentTrackId = currentEntry?.sourcePostId,
                showProfile = showArtistCard,
                showContent = showArtistRelated,
            )
        }
    }
}
