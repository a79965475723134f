/*
 * Builds bottom-sheet rows: a generic tappable icon-and-label row, and an artist row built on it.
 * On each tap, the artist row decides what to do from how many of the given credits are openable.
 * It keeps its own expanded flag. While that flag is set, it shows an animated list of the
 * openable credits under itself.
 */
package com.galvirel.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.haptics.rememberAppHaptics

/** One action row of a bottom sheet: an icon in [iconTint] and the label in [contentColor]. */
@JvmName("SheetOptionRow")
@Composable
fun SheetOptionRow(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color,
    iconTint: Color = contentColor,
    iconSize: Dp = 22.dp,
) {
    // clip comes before clickable so the press ripple stays inside the 14dp rounded corners. The
    // padding comes after clickable, so it lies inside the touch area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description; the label text beside it is what names the row.
        Icon(icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = iconTint)
        Text(
            text = label,
            color = contentColor,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * The "view artist" row of a sheet. With one openable credit a tap opens it; with several it
 * unfolds a list of them; with none it calls [onViewArtist]. Opening an artist dismisses the
 * sheet.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ViewArtistOption(
    artists: List<ArtistCredit>,
    onOpenArtist: (ArtistCredit) -> Unit,
    onViewArtist: (() -> Unit)?,
    onDismiss: () -> Unit,
    contentColor: Color,
    mutedColor: Color,
    containerColor: Color,
) {
    val haptics = rememberAppHaptics()
    // Only credits passing isOpenable count. This filtered list is recomputed only when artists
    // changes. It is both what the tap logic counts and what the unfolded list shows.
    val openable = remember(artists) { artists.filter { it.isOpenable() } }
    // expanded is not keyed on artists, so it keeps its value if the list is replaced.
    var expanded by remember { mutableStateOf(false) }
    SheetOptionRow(
        label = tx("content.b15569", "مشاهده هنرمند"),
        icon = Icons.Rounded.Person,
        onClick = {
            when {
                // With two or more openable credits, a tap only toggles the list: the first tap
                // unfolds it and the second folds it, and no artist is opened.
                openable.size > 1 -> {
                    haptics.tap()
                    expanded = !expanded
                }
                // Exactly one openable credit is opened directly, with no list shown.
                openable.size == 1 -> ArtistPickerTapLambda(haptics, { onOpenArtist(openable.first()) }, onDismiss)()
                // With no openable credit and a null onViewArtist, no branch matches and the tap
                // does nothing.
                onViewArtist != null -> ArtistPickerTapLambda(haptics, onViewArtist, onDismiss)()
            }
        },
        contentColor = contentColor,
    )
    // The unfolded content receives the same openable list, colours, haptics, onOpenArtist and
    // onDismiss that the row uses, and appears and disappears with expanded.
    AnimatedVisibility(
        visible = expanded,
        content = composable<@Composable AnimatedVisibilityScope.() -> Unit>(ViewArtistOptionContent(contentColor, openable, mutedColor, haptics, onOpenArtist, onDismiss)),
    )
}
