/*
 * Holds shared screen pieces: a full-size page host, a repeat-mode indicator for the player, and a
 * fading placeholder tile. The host paints the app background, insets the page below the status
 * bar, and passes the animated scope and back-stack entry through to the page lambda unchanged.
 * The other two keep no state of their own and redraw from the repeat-mode int and the alpha state
 * their callers supply.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import androidx.navigation.NavBackStackEntry
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appSurfaceAlt

// Hosts a page on the app background, padded below the status bar.
@Composable
fun AnimatedContentScope.PageContent(
    entry: NavBackStackEntry,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground)
            .padding(
                top = WindowInsets.statusBars
                    .asPaddingValues()
                    .calculateTopPadding()
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Inside Box the implicit receiver is BoxScope, so this@PageContent is needed to hand the
        // caller's AnimatedContentScope to the lambda as its receiver.
        content(this@PageContent, entry)
    }
}

@Composable
fun RepeatModeIcon(repeatMode: Int, palette: ArtworkPalette) {
    Icon(
        imageVector = when {
            // Only REPEAT_MODE_ONE gets the single-track icon; REPEAT_MODE_ALL and every other int
            // fall through to the plain Repeat icon.
            repeatMode == Player.REPEAT_MODE_ONE -> {
                Icons.Rounded.RepeatOne
            }

            else -> Icons.Rounded.Repeat
        },
        contentDescription = when (repeatMode) {
            Player.REPEAT_MODE_ONE -> tx("player.ae40fd", "تکرار یک آهنگ")
            Player.REPEAT_MODE_ALL -> tx("player.3486d9", "تکرار صف پخش")
            else -> tx("player.276262", "تکرار خاموش")
        },
        tint = if (repeatMode == Player.REPEAT_MODE_OFF) {
            palette.textPrimary
        } else {
            palette.accentStrong
        }
    )
}

@Composable
fun ShimmerPlaceholder(alpha: State<Float>) {
    // Reading alpha.value during composition subscribes this tile to the caller's state, so it
    // recomposes with the new opacity whenever that value changes.
    Box(
        modifier = Modifier
            .size(70.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(appSurfaceAlt.copy(alpha = alpha.value))
    )
}
