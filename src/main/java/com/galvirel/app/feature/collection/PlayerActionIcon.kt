/*
 * Renders a single player control icon whose look is driven by a shared
 * `MutableState<PlayerSnapshot>`. Because `PlayerActionIcon` implements `@Composable () -> Unit`,
 * an instance can be passed anywhere a composable lambda is expected. Each call reads
 * `state.value` during composition, so a snapshot change recomposes the icon. `palette` supplies
 * the tints. The repeat variant crossfades whenever the repeat mode changes.
 */
package com.galvirel.app.feature.collection

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.RepeatOne
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.media3.common.Player

import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ArtworkPalette

/** Draws one player control icon: shuffle (0), like (1) or repeat (any other id). */
class PlayerActionIcon(
    private val palette: ArtworkPalette,
    private val state: MutableState<PlayerSnapshot>,
    private val classId: Int,
) : @Composable () -> Unit {
    /**
     * Takes its arguments in the opposite order and fixes `classId` to 2, which always lands in
     * the repeat branch.
     */
    constructor(
        state: MutableState<PlayerSnapshot>,
        palette: ArtworkPalette,
    ) : this(palette, state, 2)

    @Composable
    override fun invoke() {
        val palette = palette
        val state = state
        // `classId` is checked on each invocation; every value other than 0 and 1, including
        // negatives, draws the repeat icon.
        when (classId) {
            0 -> {
                // The shuffle shape never changes; only the tint shows the state, using
                // `accentStrong` when on and `textPrimary` when off.
                Icon(
                    imageVector = Icons.Rounded.Shuffle,
                    contentDescription = tx("player.af39ec", "ترتیب تصادفی"),
                    tint = if (state.value.shuffleEnabled) palette.accentStrong else palette.textPrimary,
                )
            }

            1 -> {
                // Read once, so the icon, description and tint below agree within one composition.
                val isLiked = state.value.isLiked
                Icon(
                    imageVector = if (isLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                    contentDescription = if (isLiked) tx("player.88a1f3", "حذف از علاقه‌مندی‌ها") else tx("player.ff3114", "پسندیدن"),
                    tint = if (isLiked) Color(0xFFFF5B79) else palette.textPrimary,
                )
            }

            else -> {
                // Keyed on `repeatMode`: on a change the new icon fades in over 170 ms while the
                // old one fades out over 140 ms. The content lambda receives the mode it is
                // drawing, so the outgoing icon keeps its old look during the fade.
                AnimatedContent(
                    targetState = state.value.repeatMode,
                    label = "player-repeat-icon",
                    transitionSpec = {
                        fadeIn(animationSpec = tween(durationMillis = 170, easing = FastOutSlowInEasing)) togetherWith
                                fadeOut(animationSpec = tween(durationMillis = 140, easing = FastOutSlowInEasing))
                    },
                ) { repeatMode ->
                    Icon(
                        imageVector = when (repeatMode) {
                            // Only `REPEAT_MODE_ONE` gets its own shape. OFF and ALL share the
                            // `Repeat` icon and differ only by alpha: OFF is drawn at 0.72, ALL at
                            // 1.
                            Player.REPEAT_MODE_ONE -> Icons.Rounded.RepeatOne
                            else -> Icons.Rounded.Repeat
                        },
                        contentDescription = when (repeatMode) {
                            // Descriptions separate ALL from ONE; OFF and any unknown mode get the
                            // generic label.
                            Player.REPEAT_MODE_ALL -> tx("player.q_asw8jm", "تکرار صف")
                            Player.REPEAT_MODE_ONE -> tx("player.q_6t1wcp", "تکرار یک‌آهنگ")
                            else -> tx("player.q_7jwqqf", "تکرار")
                        },
                        tint = palette.textPrimary.copy(
                            alpha = if (repeatMode == Player.REPEAT_MODE_OFF) 0.72f else 1f,
                        ),
                    )
                }
            }
        }
    }
}
