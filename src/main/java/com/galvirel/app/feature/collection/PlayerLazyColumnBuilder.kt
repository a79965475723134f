/*
 * Supplies the player screen's LazyColumn items as a function object that is invoked with a
 * LazyListScope. It always adds a header item first, then branches on whether the current snapshot
 * in artistCandidate carries an ad. With an ad, it adds two ad items. Without one, it adds
 * artwork, queue, transport and controls items in that order, passing the constructor's state
 * holders and callbacks to each block unchanged.
 */
package com.galvirel.app.feature.collection

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.theme.ArtworkPalette
import kotlinx.coroutines.CoroutineScope

/**
 * Kotlin treats (LazyListScope) -> Unit and LazyListScope.() -> Unit as interchangeable for
 * non-literal values, so an instance can be passed directly as LazyColumn content.
 */
internal class PlayerLazyColumnBuilder(
    private val onBack: () -> Unit,
    private val palette: ArtworkPalette,
    private val artistCandidate: MutableState<PlayerSnapshot>,
    private val resolvedQueueCover: State<ResolvedQueueCover?>,
    private val controller: PlayerController,
    private val context: Context,
    private val queue: List<PlayerQueueEntry>,
    private val onQueueSelected: (Int) -> Unit,
    private val onQueueMove: (Int) -> Unit,
    private val controllerScope: CoroutineScope,
    private val isStartingMove: MutableState<Boolean>,
    private val itemHeightPx: Float,
    private val nestedDragStartThresholdPx: Float,
    private val edgeScrollZonePx: Float,
    private val scrollStepPx: Long,
    private val dragStartListState: MutableFloatState,
    private val config: PlayerConfig,
    private val entry: PlayerQueueEntry?,
    private val eqOpen: Boolean,
    private val adMotionPhase: AdPlacement,
    private val onEqOpenChange: (Boolean) -> Unit,
    private val onEqualizerChange: (Int, Float) -> Unit,
    private val playerArtistViewModel: PlayerArtistViewModel,
    private val isLoadingSleepTimer: Boolean,
    private val playbackPosition: Boolean,
    private val durationMs: MutableState<Long?>,
    private val sliderDrag: MutableState<PlayerSliderDrag?>,
    private val livePlaybackPosition: MutableState<Long?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        listScope: LazyListScope,
    ) {
        listScope.item {
            PlayerHeaderBlock(onBack, palette, artistCandidate)
        }
        // The ad branch is chosen from the snapshot value at the moment invoke runs, so the two ad
        // items and the four regular items never appear together in the same call.
        if (artistCandidate.value.currentAd != null) {
            // currentAd is read again into a non-null local; the AudioAd() default satisfies the
            // type after the null check. Because both ad items capture this same local, they
            // always render the same ad.
            val ad: AudioAd = artistCandidate.value.currentAd ?: AudioAd()
            listScope.item {
                PlayerAdBlock(ad, resolvedQueueCover, controller, artistCandidate)
            }
            listScope.item {
                PlayerAdDetailsBlock(ad, palette, context, artistCandidate)
            }
        } else {
            // The regular layout stacks artwork, queue, transport and controls in that order. The
            // queue and controls blocks share controller, controllerScope and onQueueMove.
            listScope.item {
                PlayerArtworkBlock(resolvedQueueCover, artistCandidate)
            }
            listScope.item {
                PlayerQueueBlock(
                    palette,
                    queue,
                    onQueueSelected,
                    artistCandidate,
                    onQueueMove,
                    controllerScope,
                    controller,
                    isStartingMove,
                    itemHeightPx,
                    nestedDragStartThresholdPx,
                    edgeScrollZonePx,
                    scrollStepPx,
                    dragStartListState,
                )
            }
            listScope.item {
                PlayerTransportBlock(controller, palette, artistCandidate)
            }
            listScope.item {
                PlayerControlsBlock(
                    config,
                    entry,
                    palette,
                    eqOpen,
                    adMotionPhase,
                    controllerScope,
                    controller,
                    onQueueMove,
                    onEqOpenChange,
                    onEqualizerChange,
                    playerArtistViewModel,
                    isLoadingSleepTimer,
                    playbackPosition,
                    durationMs,
                    sliderDrag,
                    artistCandidate,
                    livePlaybackPosition,
                )
            }
        }
    }
}
