/*
 * Draws the full-screen player sheet, which follows a drag gesture and shows a scrolling list of
 * player content over a layered backdrop. The constructor holds every input, and invoke composes
 * them. Inside the sheet, a Box stacks children in call order: the blurred artwork, then the
 * palette gradient, then the LazyColumn on top. Drag and backdrop values are used here. The list
 * state, the nested-scroll connection and the sheet shape also stay here. Most other inputs,
 * including the MutableState holders, go unchanged to PlayerScreenListContent, so writes made by
 * the list reach the same state objects the caller holds.
 */
package com.galvirel.app.feature.collection

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.appBackground
import kotlinx.coroutines.CoroutineScope

/**
 * dragProgress, progressFraction, effectivePosition and the other plain values are fixed per
 * instance, so new values need a new instance. The State and MutableState fields can be read again
 * and change without one.
 */
internal class PlayerScreenAnimatedContent(
    private val dragProgress: Float,
    private val dragOffsetY: MutableFloatState,
    private val sheetShape: State<Dp>,
    private val backgroundAlpha: State<Float>,
    private val palette: ArtworkPalette,
    private val dismissNestedScroll: PlayerScreenDismissNestedScroll,
    private val playerListState: LazyListState,
    private val onDismiss: () -> Unit,
    private val snapshot: MutableState<PlayerSnapshot>,
    private val artworkScale: State<Float>,
    private val playerController: PlayerController,
    private val context: Context,
    private val currentArtistCredits: List<ArtistCredit>,
    private val openArtists: (List<ArtistCredit>) -> Unit,
    private val onArtistClick: (String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isOptionsVisible: MutableState<Boolean>,
    private val progressFraction: Float,
    private val bufferedFraction: Float,
    private val effectivePosition: Float,
    private val durationMs: Long,
    private val sliderValue: MutableFloatState,
    private val config: PlayerConfig,
    private val isSleepTimerVisible: MutableState<Boolean>,
    private val isQueueVisible: MutableState<Boolean>,
    private val currentEntry: PlayerQueueEntry?,
    private val visible: Boolean,
    private val playerAd: AdPlacement?,
    private val artistPanelState: MutableState<ArtistSheetTarget?>,
    private val onOpenArchive: (String) -> Unit,
    private val onContentClick: (String, String?) -> Unit,
    private val artistViewModel: PlayerArtistViewModel,
    private val showArtistCard: Boolean,
    private val showArtistRelated: Boolean
) {
    // Invoking the instance like a function composes the whole sheet; the scope parameter is
    // accepted and passed nowhere.
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // dragOffsetY is read inside the graphicsLayer lambda, so a changed offset updates the
        // layer without recomposing. With dragProgress 0.5, the sheet is drawn at alpha 0.5 and
        // scale 0.98 (1 - 0.5 * 0.04). Only the top corners take the sheetShape radius, and the
        // Surface color is transparent, so the inner Box paints the visible fill.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.translationY = dragOffsetY.floatValue; this.alpha = 1f - dragProgress; this.scaleX = 1f - (dragProgress * 0.04f); this.scaleY = 1f - (dragProgress * 0.04f) },
            shape = RoundedCornerShape(topStart = sheetShape.value, topEnd = sheetShape.value, bottomStart = 0.dp, bottomEnd = 0.dp),
            color = Color.Transparent,
        ) {
            // The appBackground fill sits under the artwork, so it shows wherever the artwork is
            // transparent or faded by backgroundAlpha.
            Box(modifier = Modifier.fillMaxSize().background(appBackground, RectangleShape)) {
                // Reading snapshot.value during composition makes this content recompose whenever
                // the holder gets a new snapshot.
                val s = snapshot.value
                // Blurred artwork backdrop, tinted by the palette gradient drawn above it.
                Artwork(
                    url = s.artworkUrl,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { this.alpha = backgroundAlpha.value }
                        .blur(radius = 68.dp),
                )
                // The gradient runs top to bottom through three palette colors, at alpha 0.94,
                // 0.96 and 0.99, into a fixed final color. Because it is so nearly opaque, the
                // blurred artwork under it appears only as a faint tint.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(palette.topGlow.copy(alpha = 0.94f), palette.deepGlow.copy(alpha = 0.96f), palette.containerEnd.copy(alpha = 0.99f), Color(0xFF090A0C)),
                            ),
                        ),
                )
                // Scroll deltas from this list pass through dismissNestedScroll as a nested-scroll
                // connection. The caller's playerListState keeps the scroll position and lets that
                // code read it. Items get 18dp side padding, 12dp at the top and 34dp at the
                // bottom, with 18dp between each pair.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(dismissNestedScroll),
                    state = playerListState,
                    contentPadding = PaddingValues(start = 18.dp, top = 12.dp, end = 18.dp, bottom = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                ) {
                    // Called in the LazyColumn's item-building scope, so the list items come from
                    // there. The drag values, sheet shape and background alpha are kept out, so
                    // the list content does not depend on them.
                    PlayerScreenListContent(
                onDismiss = onDismiss,
                palette = palette,
                snapshot = snapshot,
                artworkScale = artworkScale,
                playerController = playerController,
                context = context,
                currentArtistCredits = currentArtistCredits,
                openArtists = openArtists,
                onArtistClick = onArtistClick,
                coroutineScope = coroutineScope,
                isOptionsVisible = isOptionsVisible,
                progressFraction = progressFraction,
                bufferedFraction = bufferedFraction,
                effectivePosition = effectivePosition,
                durationMs = durationMs,
                sliderValue = sliderValue,
                config = config,
                currentEntry = currentEntry,
                visible = visible,
                playerAd = playerAd,
                onOpenArchive = onOpenArchive,
                onContentClick = onContentClick,
                artistViewModel = artistViewModel,
                showArtistCard = showArtistCard,
                showArtistRelated = showArtistRelated,
                isSleepTimerVisible = isSleepTimerVisible,
                isQueueVisible = isQueueVisible,
                artistPanelState = artistPanelState,
                    )
                }
            }
        }
    }
}
