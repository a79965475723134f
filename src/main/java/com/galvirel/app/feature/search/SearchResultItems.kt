package com.galvirel.app.feature.search

import com.galvirel.app.ui.components.ComposableSlot2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.archive.ArchiveSeed
import com.galvirel.app.feature.archive.route
import com.galvirel.app.feature.home.HomeScreenLambda2
import com.galvirel.app.ui.components.Artwork

/**
 * One row per search result, keyed by type and id. A genre opens its archive through [onNavigate];
 * anything else goes to [onContentClick], queued with all of [results] under [query].
 */
@Suppress("UNCHECKED_CAST")
internal fun LazyListScope.searchResultItems(
    results: List<ContentSummary>,
    onNavigate: (String) -> Unit,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    query: String,
) {
    items(results, key = HomeScreenLambda2(8) as (ContentSummary) -> Any) { item ->
        SearchResultRow(item, SearchItemClickAction(item, { seed -> onNavigate(seed.route()) }, onContentClick, query, results))
    }
}

/** The archive of a browse genre: its title, filtered by its id when it has one. */
internal fun BrowseGenre.archiveSeed(): ArchiveSeed =
    ArchiveSeed(title = title, filters = if (id > 0L) mapOf("genre_id" to id.toString()) else emptyMap())

/**
 * The inside of a genre card: the title at the top start, and the genre image tilted in the
 * bottom end corner when there is one. [padding] is the inset of the title, in dp.
 */
@Composable
internal fun BrowseGenreLabel(padding: Int, genre: BrowseGenre) {
    Box(Modifier.fillMaxSize()) {
        Text(
            text = genre.title,
            modifier = Modifier.align(Alignment.TopStart).padding(padding.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        if (genre.imageUrl.isNotBlank()) {
            Artwork(
                url = genre.imageUrl,
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 4.dp).size(64.dp).rotate(25f),
                cornerRadius = 8.dp,
            )
        }
    }
}

/**
 * Item content of the search history: a row per past query. A tap searches for it again on the
 * "all" tab; the close icon removes it from the history.
 */
class SearchHistoryItemContent(
    private val history: List<String>,
    private val model: SearchViewModel,
    private val tabState: MutableState<String>,
    private val classId: Int,
) : ComposableSlot2<LazyItemScope, Int>() {
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        val query = history[index]
        RecentSearchRow(query, SearchActiveRowAction(model, query, tabState, 0)) { model.removeHistoryItem(query) }
    }
}

/** The artwork URLs of a playlist's collage: its first four non-blank ones. */
@Composable
internal fun rememberPlaylistCollage(item: ContentSummary): List<String> =
    remember(item.playlistCollage) {
        item.playlistCollage.map { it.toString() }.filter { it.isNotBlank() }.take(4)
    }

/**
 * A playlist cover made of its track artworks: four in a two-by-two grid, or with fewer the first
 * one over the whole [modifier].
 */
@Composable
fun PlaylistCollage(paths: List<String>, modifier: Modifier) {
    if (paths.size < 4) {
        Artwork(url = paths.firstOrNull(), modifier = modifier)
        return
    }
    Column(modifier) {
        paths.chunked(2).forEach { row ->
            Row(Modifier.fillMaxWidth().weight(1f)) {
                row.forEach { path -> Artwork(url = path, modifier = Modifier.weight(1f).fillMaxHeight()) }
            }
        }
    }
}
