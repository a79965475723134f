/*
 * Draws the card used in rails: a square picture, with an optional menu button over it, then a
 * one-line title and a one-line subtitle. The whole column takes taps and long presses. The menu
 * button is a second way to reach onMoreClick, and it appears only when it is enabled and a
 * handler exists. CardArtwork uses the playlist cover before the item image, and the subtitle
 * falls back to the owner's name.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appText

/**
 * A rail card: square artwork ([imageHeight] dp, 140 by default) over the title and subtitle.
 * A tap calls [onClick]; a long press, or the menu button when [showMenu] is set, calls
 * [onMoreClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentCard(
    item: ContentSummary,
    modifier: Modifier = Modifier,
    imageHeight: Int? = null,
    showMenu: Boolean = true,
    onClick: () -> Unit,
    onMoreClick: (() -> Unit)? = null,
) {
    // A null height means 140; for example, 120 makes the card 120dp wide and a 120dp square.
    val size = (imageHeight ?: 140).dp
    // The width is fixed to the image size, so the title and subtitle ellipsize at the artwork's
    // width. clip comes before combinedClickable so press feedback keeps the rounded shape. A null
    // onMoreClick leaves long press with no action.
    Column(
        modifier = modifier
            .width(size)
            .clip(RoundedCornerShape(14.dp))
            .combinedClickable(onClick = onClick, onLongClick = onMoreClick),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The Box is square and layers the artwork under the menu button.
        Box(modifier = Modifier.size(size)) {
            // The artwork is drawn first so the menu button sits on top of it.
            CardArtwork(item)
            // Both conditions are needed: showMenu can hide the button even when a handler exists,
            // and without a handler there is nothing for it to call.
            if (showMenu && onMoreClick != null) {
                // The 35% black circle keeps the white icon readable over any artwork. TopEnd and
                // the 4dp padding keep it at the end corner in either layout direction.
                IconButton(
                    onClick = onMoreClick,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(30.dp)
                        .background(Color.Black.copy(alpha = 0.35f), CircleShape),
                ) {
                    // An 18dp icon sits inside the 30dp circle. It has no content description.
                    Icon(Icons.Rounded.MoreVert, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
                }
            }
        }
        // The title is always shown, on one line.
        Text(
            text = item.title,
            color = appText,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A blank subtitle falls back to the owner's name; for example, subtitle "" with owner "X"
        // shows "X".
        val subtitle = item.subtitle.ifBlank { item.ownerName }
        // When both values are blank the second line is left out, so the card is shorter.
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                color = appMuted,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A card's picture, filling its box: the playlist cover when there is one, else the item image. */
@Composable
fun CardArtwork(item: ContentSummary) {
    // If both the cover and the image URL are blank, Artwork gets a blank URL and shows only its
    // background. The 14dp radius matches the card's clip.
    Artwork(
        url = item.playlistCoverImage.ifBlank { item.imageUrl },
        modifier = Modifier.fillMaxSize(),
        cornerRadius = 14.dp,
    )
}
