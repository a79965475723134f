/*
 * Builds the header block of a player screen as a lazy-list item: the title and artist lines, the
 * like and options buttons, and then the seek/progress row. PlayerInfoItem is a composable
 * function object. Its invoke reads the shared snapshot state on every composition, so the texts,
 * the like color and the artist click target follow whatever PlayerSnapshot is stored at that
 * moment. Taps are routed outward: artist taps go to openArtists or onArtistClick, the like button
 * goes to playerController on coroutineScope, and the options button sets isOptionsVisible. The
 * progress values and sliderValue pass unchanged to PlayerProgressRow, which handles seeking.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ArtworkPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The plain constructor values stay fixed for each instance. snapshot, isOptionsVisible and
 * sliderValue are state holders shared with the caller, so writes made here reach their owner and
 * any composable that reads them.
 */
internal class PlayerInfoItem(
    private val palette: ArtworkPalette,
    private val currentArtistCredits: List<ArtistCredit>,
    private val openArtists: (List<ArtistCredit>) -> Unit,
    private val snapshot: MutableState<PlayerSnapshot>,
    private val onArtistClick: (Long) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val playerController: PlayerController,
    private val isOptionsVisible: MutableState<Boolean>,
    private val progressFraction: Float,
    private val bufferedFraction: Float,
    private val effectivePosition: Float,
    private val durationMs: Long,
    private val sliderValue: MutableFloatState
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(itemScope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the button row leaves free, so a
                // long title wraps or ellipsizes instead of pushing the buttons out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = snapshot.value.title.ifBlank {
                            // An empty or whitespace-only title is replaced with the result of tx
                            // for this key, which is given the literal as its second argument.
                            tx("player.649979", "بدون عنوان")
                        },
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The line falls back in two steps: subtitle, then sourceTitle, then a fixed
                    // literal. For example, subtitle "" and sourceTitle "Mix" show "Mix". Because
                    // the last literal is not blank, this line always has text.
                    val artistText = snapshot.value.subtitle.ifBlank {
                        snapshot.value.sourceTitle.ifBlank { "آوا پلیر" }
                    }
                    Text(
                        text = artistText,
                        // Several credited artists open the artist list; a single one opens that artist.
                        modifier = if (currentArtistCredits.size > 1) {
                            // remember is keyed on the callback and the list, so the same onClick
                            // instance is reused across recompositions until either of them
                            // changes.
                            Modifier.clickable(
                                onClick = remember(openArtists, currentArtistCredits) {
                                    { openArtists(currentArtistCredits) }
                                }
                            )
                        } else {
                            // With zero or one credit, tapping depends only on currentArtistId.
                            // When it is null, the plain Modifier is returned and the artist line
                            // does not react to taps.
                            snapshot.value.currentArtistId?.let { artistId ->
                                Modifier.clickable(
                                    onClick = remember(onArtistClick, artistId) {
                                        { onArtistClick(artistId) }
                                    }
                                )
                            } ?: Modifier
                        },
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The toggle runs in a coroutine launched on coroutineScope, so the click
                    // itself changes nothing on screen. The heart icon and the button color switch
                    // only when snapshot.value.isLiked changes.
                    PlayerMetaButton(
                        onClick = remember<() -> Unit>(coroutineScope, playerController) {
                            { coroutineScope.launch { playerController.toggleLikeCurrent() } }
                        },
                        color = if (snapshot.value.isLiked) Color(0xFFFF5B79) else palette.textPrimary
                    ) {
                        Icon(
                            imageVector = if (snapshot.value.isLiked) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                            contentDescription = null,
                            tint = palette.textPrimary
                        )
                    }
                    // This button only sets the flag to true. Hiding the options again is left to
                    // whoever observes isOptionsVisible.
                    PlayerMetaButton(
                        onClick = remember(isOptionsVisible) { { isOptionsVisible.value = true } },
                        color = palette.textPrimary
                    ) {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = null,
                            tint = palette.textPrimary
                        )
                    }
                }
            }
            // The progress row is forced to left-to-right layout. This keeps the slider's
            // direction and the order of the elapsed and total labels fixed when the surrounding
            // layout is right-to-left.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr,
                PlayerProgressRow(
                    progressFraction,
                    bufferedFraction,
                    effectivePosition,
                    durationMs,
                    palette,
                    sliderValue,
                    playerController,
                    snapshot
                ) as @Composable () -> Unit
            )
        }
    }
}
