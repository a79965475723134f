/*
 * Lets the user add one content item, given by id and title, to one of their playlists.
 * AddToPlaylistSheet collects MyPlaylistsViewModel's uiState and passes the State holder, the view
 * model, the item and onDismiss to ViewArtistOptionSheetContent, which builds the sheet body.
 * AddToPlaylistRow draws one playlist, and addItemToPlaylist forwards a pick to the view model.
 * The view model receives onDismiss as well, so the sheet closes after an add as well as by the
 * usual sheet dismissal.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.ViewArtistOptionSheetContent
import com.galvirel.app.ui.theme.appPrimary

/**
 * The sheet that adds one item to one of the user's playlists. It closes once the item is added.
 */
@Composable
fun AddToPlaylistSheet(
    contentId: Long,
    contentTitle: String,
    onDismiss: () -> Unit,
    appSurface: Color,
    onSurface: Color,
    viewModel: MyPlaylistsViewModel = hiltViewModel(),
) {
    // Without `by`, the State holder itself is handed on, so its value is read inside the sheet
    // content that uses it rather than here.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // onDismissRequest covers the sheet's own close gestures. The same onDismiss also goes into
    // the content for closing after a successful add.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = appSurface,
        contentColor = onSurface,
        content = composable<@Composable ColumnScope.() -> Unit>(ViewArtistOptionSheetContent(onSurface, state, viewModel, contentId, contentTitle, onDismiss)),
    )
}

/**
 * One playlist of the add-to-playlist sheet; the selected row shows a spinner while the item is
 * added to it.
 */
@Composable
fun AddToPlaylistRow(
    playlist: MyPlaylist,
    selected: Boolean,
    enabled: Boolean,
    contentColor: Color,
    onClick: () -> Unit,
) {
    // The enabled and selected flags are independent. enabled stops taps, while selected only
    // shows the spinner, so the caller must set both to lock a row during an add.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Artwork(url = playlist.cardImage, modifier = Modifier.size(48.dp), cornerRadius = 10.dp)
        // weight(1f) gives the text all the width the artwork and spinner leave, so long names
        // ellipsize instead of pushing the spinner off.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = playlist.name,
                color = contentColor,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // tx fills the {count} placeholder with itemsCount and dims the line to 70% of the row
            // colour.
            Text(
                text = tx("profile.387b44", "{count} آهنگ", "count" to playlist.itemsCount),
                color = contentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (selected) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = appPrimary)
        }
    }
}

/**
 * Adds the item to the playlist through the view model; onDismiss runs once it is added.
 */
internal fun addItemToPlaylist(
    model: MyPlaylistsViewModel,
    playlist: MyPlaylist,
    onDismiss: () -> Unit,
    trackId: Long,
    trackTitle: String,
) {
    // The view model takes onDismiss last, while this function takes it before the ids. Keep the
    // mapping straight when reordering either signature.
    model.addItemToPlaylist(playlist, trackId, trackTitle, onDismiss)
}
