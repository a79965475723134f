/*
 * Draws the content of a search result row, picked by kind. When kind is 0, it lays out a 58dp
 * thumbnail beside a title and a subtitle. The thumbnail comes from a playlist collage, a network
 * image or a placeholder icon, and the subtitle falls back to a localized label for the item's
 * type. Any other kind shows a single localized text line with the item's title inserted. Because
 * invoke is a composable operator, an instance is called like a composable function from inside a
 * composition.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppSurfaceAlt

internal class SearchResultRowContent(
    private val item: ContentSummary,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val item = item
                    // This is called for every row before the type check, but its result is used
                    // only for playlists.
                    val playlistCollage = rememberPlaylistCollage(item)
                    // The collage is shown only for a playlist that has no cover image of its own
                    // and at least one collage path. For example, a playlist with a blank cover
                    // and three paths gets the collage.
                    if (item.type == "playlist" && item.playlistCoverImage.isBlank() && playlistCollage.isNotEmpty()) {
                        PlaylistCollage(paths = playlistCollage, modifier = Modifier.size(58.dp).clip(RoundedCornerShape(14.dp)))
                    } else if (item.imageUrl.isNotBlank()) {
                        // This is reached when imageUrl is non-blank, yet the loaded image still
                        // prefers playlistCoverImage. A playlist with both values set therefore
                        // shows its cover, and any other item shows imageUrl.
                        AsyncImage(
                            model = item.playlistCoverImage.ifBlank { item.imageUrl },
                            contentDescription = item.title,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(58.dp).clip(RoundedCornerShape(14.dp))
                        )
                    } else {
                        // The fallback when neither a collage nor an image URL is available. It
                        // keeps the same 58dp rounded footprint so the rows stay aligned.
                        Box(
                            modifier = Modifier.size(58.dp).clip(RoundedCornerShape(14.dp)).background(AppSurfaceAlt),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(imageVector = Icons.Rounded.MusicNote, contentDescription = null, tint = AppMuted)
                        }
                    }
                    // The weight gives this column all the width left after the 58dp thumbnail and
                    // the 12dp spacing, so long text ellipsizes instead of pushing the row wider.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            text = item.title,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // A non-blank subtitle wins. Otherwise the item's type picks a localized
                        // label, and any type not listed, including a blank one, gets the label in
                        // the else arm.
                        val stringResourceValue: String = item.subtitle.ifBlank {
                            when (item.type) {
                                "artist" -> tx("search.595a06", "خواننده")
                                "album" -> tx("search.b9699f", "آلبوم")
                                "genre" -> tx("search.79988e", "ژانر")
                                "video" -> tx("search.4a2a37", "ویدیو")
                                "playlist" -> tx("search.42c80e", "پلی\u200cلیست")
                                else -> tx("search.8e5cf5", "آهنگ")
                            }
                        }
                        Text(
                            text = stringResourceValue,
                            style = MaterialTheme.typography.bodySmall,
                            color = AppMuted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            else -> {
                // The "title" pair fills the {title} placeholder in the fallback text with the
                // item's title.
                val text = tx(
                    "playlists.c6c9b2",
                    "«{title}» از پلی\u200cلیست\u200cهای دنبال\u200cشده حذف شود؟",
                    "title" to item.title
                )
                Text(text = text)
            }
        }
    }
}
