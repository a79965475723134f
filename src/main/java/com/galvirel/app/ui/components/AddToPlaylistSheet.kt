package com.galvirel.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.navigation.AppModalBottomSheet
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.time.toPersianDigits
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.ui.theme.appPrimary

/**
 * A bottom sheet listing the user's playlists; picking one adds the item [contentId] to it and
 * closes the sheet once added. The list is loaded when the sheet opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
internal fun AddToPlaylistSheet(
    contentId: Long,
    contentTitle: String,
    onDismiss: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    model: MyPlaylistsViewModel = hiltViewModel(),
) {
    LaunchedEffect(model) { model.refresh() }
    val state = model.uiState.collectAsStateWithLifecycle()
    AppModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = containerColor,
        content = ViewArtistOptionSheetContent(contentColor, state, model, contentId, contentTitle, onDismiss)
            as @Composable ColumnScope.() -> Unit,
    )
}

/**
 * One playlist in the add-to-playlist sheet: its picture, name and track count. The playlist
 * being added to shows a spinner; rows are dimmed while not [enabled].
 */
@Composable
fun AddToPlaylistRow(
    playlist: MyPlaylist,
    selected: Boolean,
    enabled: Boolean,
    contentColor: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .alpha(if (enabled || selected) 1f else 0.5f)
            .padding(vertical = 8.dp, horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Artwork(url = playlist.cardImage, modifier = Modifier.size(48.dp), cornerRadius = 10.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = playlist.name,
                color = contentColor,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = tx("playlists.a1ae84", "{count} قطعه", "count" to playlist.itemsCount.toString().toPersianDigits()),
                color = contentColor.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (selected) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = appPrimary, strokeWidth = 2.dp)
        }
    }
}
