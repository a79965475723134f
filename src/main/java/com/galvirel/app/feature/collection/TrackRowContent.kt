/*
 * Draws one track row of a collection list as a stateless composable: artwork, a title line with
 * an optional badge, an artist line, a download indicator and an overflow menu button. All state
 * comes in through parameters, and taps go back to the caller through the two callbacks. A
 * finished download shows a check icon and takes precedence over any in-progress download.
 * Otherwise the progress button appears only while the item's status is in
 * DOWNLOAD_ACTIVE_STATUSES. isRemoving locks the menu button and shows a spinner in it, and
 * isCurrent recolours the title and menu icon.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.appSuccess

/**
 * isDownloaded and download are independent inputs, so a row can get both; the if/else below then
 * shows only the check icon.
 */
@Composable
internal fun TrackRowContent(
    track: CollectionTrack,
    isDownloaded: Boolean,
    download: DownloadItem?,
    palette: ArtworkPalette,
    onTogglePauseResume: () -> Unit,
    onMoreClick: () -> Unit,
    isRemoving: Boolean,
    isCurrent: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Artwork(
            url = track.artworkUrl,
            modifier = Modifier.size(56.dp),
            cornerRadius = 10.dp
        )
        Spacer(modifier = Modifier.size(12.dp))
        // weight(1f) gives this column whatever width is left after the fixed 56dp artwork, the
        // 12dp spacer and the trailing icons. Long titles are then cut with an ellipsis rather
        // than pushing the menu button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge appears only for tracks whose requiresVip flag is set, and sits before
                // the title in the same row.
                if (track.requiresVip) {
                    // A 999dp corner radius is far larger than half the chip's height, so the ends
                    // become fully round and form a pill.
                    Surface(
                        shape = RoundedCornerShape(999.dp),
                        color = palette.line.copy(alpha = 0.22f)
                    ) {
                        tx(
                            "collection.c23ac6",
                            "ويژه"
                        ).let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = palette.textPrimary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
                // The currently playing track uses the strong accent colour for its title; every
                // other row uses the primary text colour.
                val titleColor = if (isCurrent) palette.accentStrong else palette.textPrimary
                val text = track.title
                val titleStyle = MaterialTheme.typography.titleSmall
                Text(
                    text = text,
                    color = titleColor,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Right,
                    style = titleStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            val artistNames = track.artistNames
            // isBlank catches both an empty string and a whitespace-only string such as "  ", and
            // shows the fallback label instead of an empty line.
            val artistText = if (artistNames.isBlank()) {
                tx(
                    "collection.b114ec",
                    "بدون نام خواننده"
                )
            } else {
                artistNames
            }
            Text(
                text = artistText,
                color = palette.textSecondary,
                textAlign = TextAlign.Right,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (isDownloaded) {
            val downloadedDesc = tx(
                "collection.fb4249",
                "دانلود شده"
            )
            val successColor = appSuccess
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = downloadedDesc,
                modifier = Modifier.size(20.dp),
                tint = successColor
            )
        } else if (download != null && download.status in DOWNLOAD_ACTIVE_STATUSES) {
            DownloadProgressButton(
                download = download,
                palette = palette,
                onTogglePauseResume = onTogglePauseResume
            )
        }
        // While a removal is pending the button is disabled, so onMoreClick cannot fire again for
        // a row that is already being removed.
        IconButton(
            onClick = onMoreClick,
            enabled = !isRemoving
        ) {
            if (isRemoving) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                    color = palette.accentStrong
                )
            } else {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = if (isCurrent) {
                        tx(
                            "collection.c4bb73",
                            "الان در حال پخش"
                        )
                    } else {
                        tx(
                            "collection.7a463a",
                            "گزینه‌های آهنگ"
                        )
                    },
                    tint = if (isCurrent) palette.accentStrong else palette.textSecondary
                )
            }
        }
    }
}
