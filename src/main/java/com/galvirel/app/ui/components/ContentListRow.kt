/*
 * Draws one tappable list row for a content item: square artwork, a title and subtitle column that
 * takes the leftover width, then an optional favorite heart and overflow button. When the row is
 * selected, the artwork is dimmed and NowPlayingBars is drawn over it. NowPlayingBars animates one
 * EqualizerBar per entry in EqualizerBarDurations while playing, and otherwise draws one bar per
 * entry in EqualizerBarStaticHeights. Each bar's height is passed as a lambda and only read inside
 * graphicsLayer. VipPill is placed before the title when isVip is set.
 */
package com.galvirel.app.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons.Rounded as AppIcons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary

/**
 * onMore and onLongClick have no default, so every caller must pass them, even if only as null. A
 * null onMore hides the overflow button. A null onLongClick is handed to combinedClickable, which
 * then handles only plain clicks.
 */
@Composable
fun ContentListRow(
    title: String,
    subtitle: String,
    imageUrl: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onMore: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    selected: Boolean = false,
    playing: Boolean = false,
    isVip: Boolean = false,
    isFavorite: Boolean = false
) {
    // The modifier order matters here. Clipping comes before combinedClickable, so the press
    // ripple stays inside the rounded 14dp shape. Padding comes after it, so the 8dp vertical
    // margin is still part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .combinedClickable(
                onLongClickLabel = tx("content.4f3f0a", "گزینه‌ها"),
                onLongClick = onLongClick,
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This clip uses the same 10dp radius as the artwork, so the dimming overlay does not show
        // square corners past the image.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Artwork(url = imageUrl, modifier = Modifier.fillMaxSize(), cornerRadius = 10.dp)
            // If selected is true but playing is false, the overlay still appears, with the static
            // bars.
            if (selected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.45f)),
                    contentAlignment = Alignment.Center
                ) {
                    NowPlayingBars(playing = playing)
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width is left after the fixed-size artwork and
        // trailing icons. Long text is ellipsized, and the icons are never pushed off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isVip) {
                    VipPill()
                }
                Text(
                    text = title,
                    color = if (selected) appPrimary else MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            Text(
                text = subtitle,
                color = appMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The heart is shown only as a status marker and is not clickable. Tapping it triggers the
        // row's own onClick.
        if (isFavorite) {
            Spacer(Modifier.width(8.dp))
            Icon(
                imageVector = AppIcons.Favorite,
                contentDescription = tx("content.be61bc", "پسندیده شده"),
                modifier = Modifier.size(18.dp),
                tint = appPrimary
            )
        }
        if (onMore != null) {
            Spacer(Modifier.width(4.dp))
            IconButton(onClick = onMore) {
                Icon(AppIcons.MoreVert, contentDescription = tx("content.e1609c", "گزینه‌ها"), tint = appMuted)
            }
        }
    }
}

@Composable
fun NowPlayingBars(playing: Boolean) {
    Row(
        modifier = Modifier.size(width = 18.dp, height = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // The transition is created only inside the playing branch. Setting playing to false
        // removes it from composition, so the bars restart from 0.3 when playback resumes. Each
        // bar has its own duration and reverses between 0.3 and 1, so the three bars move out of
        // step with each other.
        if (playing) {
            val transition = rememberInfiniteTransition(label = "now-playing")
            EqualizerBarDurations.forEach { duration ->
                val barHeight by transition.animateFloat(
                    initialValue = 0.3f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(duration),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "now-playing-bar"
                )
                // The animated value is read only when graphicsLayer calls the lambda.
                // Frame-by-frame changes then update the layer without recomposing this Row.
                EqualizerBar(height = { barHeight })
            }
        } else {
            EqualizerBarStaticHeights.forEach { barHeight ->
                EqualizerBar(height = { barHeight })
            }
        }
    }
}

/**
 * Both lists decide the bar count and should stay the same length. Three 4dp bars with two 3dp
 * gaps come to 18dp, which fills the 18dp Row exactly. Adding an entry would overflow that width.
 */
val EqualizerBarDurations = listOf(520, 380, 640)
val EqualizerBarStaticHeights = listOf(0.45f, 0.75f, 0.55f)

@Composable
fun EqualizerBar(height: () -> Float) {
    Box(
        modifier = Modifier
            .fillMaxHeight(1f)
            .width(4.dp)
            // Scale from the bottom edge so the bar grows upward.
            .graphicsLayer {
                // The background comes after graphicsLayer, so it is drawn inside the layer and
                // scales with it. For example, 0.3 of the 16dp Row height shows about 4.8dp of
                // bar.
                scaleY = height()
                transformOrigin = androidx.compose.ui.graphics.TransformOrigin(0.5f, 1f)
            }
            .background(Color.White, RoundedCornerShape(2.dp))
    )
}

@Composable
fun VipPill() {
    // A 999dp corner radius is larger than any label height here, so the pill is always fully
    // rounded at both ends.
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = appPrimary.copy(alpha = 0.16f)
    ) {
        Text("Vip", color = appPrimary, modifier = Modifier.padding(horizontal = 8.dp, vertical = 1.dp), style = MaterialTheme.typography.labelSmall)
    }
}
