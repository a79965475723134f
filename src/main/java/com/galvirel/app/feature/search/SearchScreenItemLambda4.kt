/*
 * Renders one item of a lazy list for the search screen, with classId fixed at construction
 * deciding how the element at index is cast and drawn. Each branch forwards a click to
 * onOpenArchive with the clicked genre, artist or post, so the caller decides what to open. An
 * element of the wrong type for the classId throws ClassCastException at the cast.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.feature.blog.BlogPost
import com.galvirel.app.feature.blog.BlogPostCard
import com.galvirel.app.ui.components.ArtistArchiveCard
import com.galvirel.app.ui.theme.ScreenHorizontalPadding

// Lazy list item content, selected by classId: a row of genre cards, a followed artist, or a blog post.
internal class SearchScreenItemLambda4(
    private val classId: Int,
    private val items: List<Any>,
    private val onOpenArchive: (Any) -> Unit,
) {
    @Composable
    operator fun invoke(index: Int) {
        when (classId) {
            0 -> {
                // For classId 0 each element is itself a list of genres, drawn side by side with
                // 12 dp gaps and an equal weight for each card.
                val genres = items[index] as List<BrowseGenre>;
                Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    for (genre in genres) {
                        BrowseGenreCard(genre = genre, onClick = { onOpenArchive.invoke(genre) }, modifier = Modifier.weight(1.0f));
                    }
                    // A lone card keeps the same width as in a full row.
                    if (genres.size == 1) {
                        Spacer(modifier = Modifier.weight(1.0f));
                    }
                }
            }
            1 -> {
                var artist = items[index] as FollowedArtist;
                ArtistArchiveCard(artist = artist, onClick = { onOpenArchive.invoke(artist) });
            }
            else -> {
                // Any classId other than 0 and 1 lands here, so items must hold BlogPost values,
                // and only this card gets the horizontal screen padding.
                var article = items[index] as BlogPost;
                BlogPostCard(post = article, onClick = { onOpenArchive.invoke(article) }, modifier = Modifier.padding(horizontal = ScreenHorizontalPadding));
            }
        }
    }
}
