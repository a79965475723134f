/*
 * Shows an item's credited artists in two forms: a bottom sheet of tappable rows, and a compact
 * stack of overlapping avatars. ArtistAvatar is the shared leaf that both the rows and the stack
 * draw; it shows the image, or an initial when the image URL is blank. The sheet builds no rows
 * itself. It passes the artists, the colours, haptics and onPick to ArtistPickerSheetContent,
 * which decides how a pick reaches onPick. isOpenable and toArtistSummary let callers decide
 * whether a credit leads to a page and turn it into an "artist" item. A credit without an id
 * becomes an item with id 0.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.navigation.AppModalBottomSheet
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.haptics.rememberAppHaptics
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft

/** An artist page can be opened from a credit that has an id or a slug. */
fun ArtistCredit.isOpenable(): Boolean = (id != null && id > 0L) || slug.isNotBlank()

/** A bottom sheet listing [artists]; picking one calls [onPick]. */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ArtistPickerSheet(
    artists: List<ArtistCredit>,
    onDismiss: () -> Unit,
    onPick: (ArtistCredit) -> Unit,
    containerColor: Color,
    contentColor: Color,
    mutedColor: Color,
) {
    // Haptics are obtained once at the sheet level and handed to the content object, rather than
    // being fetched per row.
    val haptics = rememberAppHaptics()
    // skipPartiallyExpanded opens the sheet fully instead of stopping half way. The content object
    // is cast, unchecked, through composable() to the ColumnScope slot type that the sheet
    // expects.
    AppModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = containerColor,
        content = composable<@Composable ColumnScope.() -> Unit>(ArtistPickerSheetContent(artists, containerColor, contentColor, mutedColor, haptics, onPick)),
    )
}

/** One artist: avatar, name and an arrow; [startPadding] indents the row. */
@Composable
fun ArtistCreditRow(
    credit: ArtistCredit,
    contentColor: Color,
    mutedColor: Color,
    onClick: () -> Unit,
    startPadding: Dp = 0.dp,
) {
    // clip comes before clickable so the press feedback stays inside the 14dp rounded shape.
    // Padding comes after it, so the padded edges also take the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(start = startPadding, top = 8.dp, bottom = 8.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar has a fixed 40dp size, so every row has the same height whether it shows an
        // image or a letter.
        ArtistAvatar(credit, 40.dp)
        // weight(1f) gives the name only the width left over after the avatar and the arrow. A
        // long name is cut to one ellipsized line instead of pushing the arrow out.
        Text(
            text = credit.name,
            modifier = Modifier.weight(1f),
            color = contentColor,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The arrow is auto-mirrored, so it flips with the layout direction. It is decorative and
        // has no content description.
        Icon(
            Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = mutedColor,
        )
    }
}

/** The artist's round image, or the first letter of the name when there is none. */
@Composable
fun ArtistAvatar(
    credit: ArtistCredit,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // isNotBlank treats a whitespace-only URL as no image, so such a credit gets the letter
    // circle.
    if (credit.imageUrl.isNotBlank()) {
        // Half the size as the corner radius makes a circle; for example, 40dp gives a 20dp
        // radius.
        Artwork(url = credit.imageUrl, modifier = modifier.size(size), cornerRadius = size / 2)
    } else {
        // The fallback is a soft primary circle of the same size, so the rows and stacks keep
        // their layout either way.
        Box(
            modifier = modifier.size(size).background(appPrimarySoft, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // trim stops leading spaces from producing a blank letter; for example, "  Blue" shows
            // "B". An empty name gives an empty string, so the circle shows no text.
            Text(
                text = credit.name.trim().take(1),
                color = appPrimary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/** Up to three avatars overlapping by a third, each ringed in [bg] so they stand apart. */
@Composable
fun StackedArtistAvatars(
    artists: List<ArtistCredit>,
    size: Dp,
    bg: Color,
    modifier: Modifier?,
) {
    // At most three avatars are drawn, whatever the list length.
    val shown = artists.take(3)
    // Each next avatar moves by two thirds of the size, so neighbours overlap by a third; for
    // example, 30dp avatars step by 20dp.
    val step = size * 2 / 3
    // The width is size + step × (count − 1); three 30dp avatars give 30 + 40 = 70dp. For an empty
    // list, coerceAtLeast(0) keeps the width at one size instead of going below it. A null
    // modifier falls back to Modifier.
    Box(modifier = (modifier ?: Modifier).size(width = size + step * (shown.size - 1).coerceAtLeast(0), height = size)) {
        // Box draws its children in order, so each later avatar sits over the one before. The 2dp
        // ring in bg marks the edge between them. offset follows the layout direction, so in
        // right-to-left layouts the stack grows leftward.
        shown.forEachIndexed { index, credit ->
            ArtistAvatar(
                credit = credit,
                size = size,
                modifier = Modifier
                    .offset(x = step * index)
                    .border(2.dp, bg, CircleShape),
            )
        }
    }
}

/** The artist of a credit as an item, so item click handlers can open its page. */
fun ArtistCredit.toArtistSummary(): ContentSummary = ContentSummary(
    id = id ?: 0L,
    title = name,
    imageUrl = imageUrl,
    type = "artist",
    artistId = id,
    artistSlug = slug,
    artistImageUrl = imageUrl,
)
