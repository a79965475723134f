/*
 * Renders the artist panel of the player screen as Compose UI: a profile card with a follow pill
 * and a collapsible bio, followed by horizontal rows of the artist's other content.
 * PlayerArtistPanel reads PlayerArtistUiState and picks one of three views, in this order: the
 * loading skeleton, the retry panel, or the real card and section rows. All navigation, follow and
 * retry actions go back to the caller through callbacks. The only state held here is local UI
 * state: bio expansion, whether the bio can expand, and which item's quick sheet is open. The file
 * also has a digit lookup table and an extension that turns a ContentSummary into a seed
 * CollectionDetail.
 */
package com.galvirel.app.feature.collection

import android.text.Html
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.ContentQuickSheet
import com.galvirel.app.ui.components.SkeletonBlock
import com.galvirel.app.ui.components.rememberSkeletonShimmer
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.readableContentColor

/**
 * Lookup table indexed by numeric digit value 0 to 9, used when the follower count is formatted in
 * PlayerArtistCard.
 */
val persianDigitChars = charArrayOf(
    '\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4',
    '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'
)

@Composable
fun PlayerArtistPanel(
    state: PlayerArtistUiState,
    palette: ArtworkPalette,
    isFollowed: Boolean,
    onToggleFollow: () -> Unit,
    onOpenArtist: (Long) -> Unit,
    onOpenArchive: (ContentSection) -> Unit,
    onContentClick: (ContentSummary, List<ContentSummary>) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    currentTrackId: Long? = null,
    showProfile: Boolean = false,
    showContent: Boolean = false
) {
    // Without an artist id, nothing at all is emitted, not even the skeleton.
    val artistId = state.artistId ?: return
    // The two flags let callers place the profile card and the content rows separately. With both
    // flags off, the panel emits nothing.
    if (!showProfile && !showContent) return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Column is an inline lambda, so this return leaves PlayerArtistPanel itself. Loading
        // therefore wins over an error, and both win over content.
        if (state.isLoading) {
            PlayerArtistSkeleton(palette, showProfile, showContent)
            return
        }
        if (state.hasError) {
            PlayerArtistError(palette, onRetry)
            return
        }
        // If the state is neither loading nor failed but holds no artist, only an empty Column is
        // emitted.
        val artist = state.artist ?: return
        if (showProfile) {
            PlayerArtistCard(
                artist = artist,
                palette = palette,
                isFollowed = isFollowed,
                onToggleFollow = onToggleFollow,
                onOpenArtist = { onOpenArtist(artistId) }
            )
        }
        if (showContent) {
            // Drop the track that is currently playing and keep only sections that still have items.
            val sections = remember(artist.sections, currentTrackId) {
                // The current track is filtered out before the 12-item cap. A section of 13 items
                // that includes the playing track keeps 12, and a section holding only that track
                // disappears.
                artist.sections
                    .map { section ->
                        section.copy(
                            items = section.items
                                .filterNot { it.id == currentTrackId }
                                .take(12)
                        )
                    }
                    .filter { it.items.isNotEmpty() }
            }
            // Each row gets the same artistId, so a row with no filters can build its own artist
            // filter for the archive.
            sections.forEach { section ->
                PlayerArtistSectionRow(
                    section = section,
                    artistId = artistId,
                    palette = palette,
                    onOpenArchive = onOpenArchive,
                    onContentClick = onContentClick
                )
            }
        }
    }
}

@Composable
fun PlayerArtistCard(
    artist: ArtistProfile,
    palette: ArtworkPalette,
    isFollowed: Boolean,
    onToggleFollow: () -> Unit,
    onOpenArtist: () -> Unit
) {
    // Bio arrives as HTML; flatten it and trim the whitespace around line breaks.
    val bio = remember(artist.bio) {
        // A blank bio skips HTML parsing and becomes the empty string, and the card then hides the
        // bio block.
        if (artist.bio.isBlank()) {
            ""
        } else {
            // The regex turns a break such as "a  \n\t b" into "a\nb", removing spaces and tabs on
            // both sides of each newline before the final trim.
            Html.fromHtml(artist.bio, Html.FROM_HTML_MODE_LEGACY).toString()
                .replace(Regex("[ \\t]*\\n[ \\t]*"), "\n")
                .trim()
        }
    }
    // Keyed on the artist id, so moving to another artist collapses the bio again.
    var bioExpanded by remember(artist.id) { mutableStateOf(false) }
    PlayerPanelSurface(palette = palette) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onOpenArtist),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // The corner radius is half the 62dp size, which draws the image as a circle.
                Artwork(
                    url = artist.imageUrl,
                    modifier = Modifier.size(62.dp),
                    cornerRadius = 31.dp
                )
                // The weight lets this text column take the space left over beside the fixed-size
                // artwork and the follow pill.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    Text(
                        text = tx("player.fa7d27", "\u0647\u0646\u0631\u0645\u0646\u062f"),
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = artist.name,
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The follower line is skipped for zero or negative counts, so the digit
                    // mapping below never sees a minus sign.
                    if (artist.followers > 0) {
                        Text(
                            text = tx(
                                "player.61dc79",
                                "{count} \u062f\u0646\u0628\u0627\u0644\u200c\u06a9\u0646\u0646\u062f\u0647",
                                "count" to artist.followers.toString()
                                    .map { digit -> digit.digitToIntOrNull()?.let { persianDigitChars[it] } ?: digit }
                                    .joinToString("")
                            ),
                            color = palette.textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                PlayerFollowPill(
                    isFollowed = isFollowed,
                    palette = palette,
                    onClick = onToggleFollow
                )
            }
            // The bio block is skipped when the flattened text is blank, for example HTML that
            // holds only markup.
            if (bio.isNotBlank()) {
                PlayerArtistBio(
                    text = bio,
                    palette = palette,
                    expanded = bioExpanded,
                    onToggle = { bioExpanded = !bioExpanded }
                )
            }
        }
    }
}

@Composable
fun PlayerArtistBio(
    text: String,
    palette: ArtworkPalette,
    expanded: Boolean,
    onToggle: () -> Unit
) {
    // Keyed on the text, so a new bio starts with no toggle until its layout has been measured.
    var canExpand by remember(text) { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Collapsed, the text is capped at 3 lines. Expanded, the cap is lifted.
        Text(
            text = text,
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (expanded) Int.MAX_VALUE else 3,
            onTextLayout = { result ->
                if (!expanded) canExpand = result.hasVisualOverflow
            }
        )
        // The label's wording depends on the current expanded flag. Tapping it calls onToggle,
        // which flips the state owned by PlayerArtistCard.
        if (canExpand) {
            Text(
                text = if (expanded) {
                    tx("player.6cf95a", "\u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0645\u062a\u0631")
                } else {
                    tx("player.7c2455", "\u0645\u0634\u0627\u0647\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631")
                },
                modifier = Modifier.clickable(onClick = onToggle),
                color = palette.accentStrong,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
fun PlayerArtistError(
    palette: ArtworkPalette,
    onRetry: () -> Unit
) {
    // The error view keeps the same surface as the card, and its only content is a retry icon that
    // calls onRetry.
    PlayerPanelSurface(palette = palette) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            IconButton(onClick = onRetry) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = null,
                    tint = palette.textPrimary
                )
            }
        }
    }
}

@Composable
fun PlayerArtistSkeleton(
    palette: ArtworkPalette,
    showProfile: Boolean,
    showContent: Boolean
) {
    // One shimmer is created and shared by every block, so all placeholders animate together.
    val shimmer = rememberSkeletonShimmer(palette.textPrimary)
    if (showProfile) {
        PlayerPanelSurface(palette = palette) {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // These block sizes follow the real card: a 62dp image beside a name line and a
                // follower line.
                SkeletonBlock(shimmer, Modifier.size(62.dp))
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    SkeletonBlock(shimmer, Modifier.size(120.dp, 16.dp))
                    SkeletonBlock(shimmer, Modifier.size(80.dp, 12.dp))
                }
            }
        }
    }
    if (showContent) {
        // Two placeholder rows stand in for section rows whose real count is not known yet. Each
        // has a title bar, a shorter see-all bar and four 112dp tiles, which matches the minimum
        // width of a real card.
        repeat(2) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    SkeletonBlock(shimmer, Modifier.size(112.dp, 18.dp))
                    SkeletonBlock(shimmer, Modifier.size(58.dp, 13.dp))
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(4) {
                        SkeletonBlock(shimmer, Modifier.size(112.dp))
                    }
                }
            }
        }
    }
}

@Composable
fun PlayerFollowPill(
    isFollowed: Boolean,
    palette: ArtworkPalette,
    onClick: () -> Unit
) {
    // When followed, the pill is transparent with a faint outline, so its content uses
    // textPrimary. Otherwise the pill is filled with accentStrong, and the content color is chosen
    // to stay readable on that fill.
    val contentColor = if (isFollowed) palette.textPrimary else readableContentColor(palette.accentStrong)
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = if (isFollowed) Color.Transparent else palette.accentStrong,
        border = BorderStroke(
            1.dp,
            if (isFollowed) palette.textSecondary.copy(alpha = 0.55f) else Color.Transparent
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (isFollowed) Icons.Filled.Check else Icons.Filled.PersonAdd,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = contentColor
            )
            Text(
                text = if (isFollowed) {
                    tx("player.cf3cc5", "\u062f\u0646\u0628\u0627\u0644 \u0645\u06cc\u200c\u06a9\u0646\u06cc\u062f")
                } else {
                    tx("player.f199d1", "\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646")
                },
                color = contentColor,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
        }
    }
}

@Composable
fun PlayerPanelSurface(
    palette: ArtworkPalette,
    content: @Composable () -> Unit
) {
    // Shared container for the card, the error view and the profile skeleton. It is always full
    // width, with a translucent fill taken from the palette line color and a faint white border.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = palette.line.copy(alpha = 0.22f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.08f)),
        content = content
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerArtistSectionRow(
    section: ContentSection,
    artistId: Long,
    palette: ArtworkPalette,
    onOpenArchive: (ContentSection) -> Unit,
    onContentClick: (ContentSummary, List<ContentSummary>) -> Unit
) {
    // Holds the item whose quick sheet is open. Null means no sheet is shown, and each row keeps
    // its own value.
    var quickMenuItem by remember { mutableStateOf<ContentSummary?>(null) }
    // Skipping the partial state opens the sheet straight to full height.
    val quickMenuSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Sections without their own filters fall back to filtering the archive by this artist.
    val seeAllFilters = section.filters.ifEmpty {
        // Both keys carry the same artist id as a string. Whatever section filters exist always
        // take precedence over this fallback.
        mapOf("artist_term_id" to artistId.toString(), "artist_id" to artistId.toString())
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = section.title,
                modifier = Modifier.weight(1f, fill = false),
                color = palette.textPrimary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = tx("player.07d0da", "\u0645\u0634\u0627\u0647\u062f\u0647 \u0647\u0645\u0647"),
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .clickable { onOpenArchive(section.copy(filters = seeAllFilters)) }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1
            )
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are keyed by id. LazyRow requires keys that are unique within the section.
            items(section.items, key = { item -> item.id }) { item ->
                Box {
                    ArtistTrackCard(
                        item = item,
                        onClick = { onContentClick(item, section.items) },
                        modifier = Modifier.widthIn(min = 112.dp, max = 144.dp),
                        showArtistCredit = true,
                        showCover = true
                    )
                    // The action overlay sits in the top-end corner of the card. Its more-menu
                    // callback only records the item, which opens the sheet below.
                    ContentArtworkActions(
                        item = item,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp),
                        compact = true,
                        allowCurrent = true,
                        onOpenMoreMenu = { quickMenuItem = it }
                    )
                }
            }
        }
    }
    // The sheet is emitted outside the Column while an item is selected. Dismissing it clears the
    // selection.
    quickMenuItem?.let { item ->
        ContentQuickSheet(
            item = item,
            sheetState = quickMenuSheetState,
            onDismiss = { quickMenuItem = null },
            onPlay = { onContentClick(item, section.items) },
            artists = item.artistCredits.filterNot { (it as? ArtistCredit)?.id == artistId },
            onOpenArtist = { target -> onContentClick(target, emptyList()) }
        )
    }
}

/**
 * Builds a CollectionDetail using only fields that are already on the summary. The artist is
 * reduced to a minimal summary of type artist.
 */
fun ContentSummary.toCollectionDetailSeed(): CollectionDetail {
    // A positive artistId wins. Otherwise the first artistIds entry is used, or null if that list
    // is empty. For example, an artistId of 0 with artistIds [42, 7] gives 42.
    val seedArtistId = artistId?.takeIf { it > 0L } ?: artistIds.firstOrNull()
    // With neither an id nor a slug there is nothing to identify the artist, so no artist seed is
    // built.
    val artistSeed = if (seedArtistId == null && artistSlug.isBlank()) {
        null
    } else {
        // When only a slug exists, the seed id falls back to 0L. A blank subtitle falls back to
        // the localized label also used on the player card.
        ContentSummary(
            id = seedArtistId ?: 0L,
            title = subtitle.ifBlank { tx("collection.fa7d27", "\u0647\u0646\u0631\u0645\u0646\u062f") },
            imageUrl = artistImageUrl,
            type = "artist",
            artistSlug = artistSlug
        )
    }
    // The subtitle fills both the seed artist's title and artistNames. The remaining fields are
    // copied from the summary one to one.
    return CollectionDetail(
        id = id,
        title = title,
        artistNames = subtitle,
        description = description,
        artworkUrl = imageUrl,
        type = type,
        artistIds = artistIds,
        artist = artistSeed,
        tracks = collectionTracks,
        ownerName = ownerName,
        ownerAvatarUrl = ownerAvatarUrl,
        ownerId = ownerId,
        playlistCollage = playlistCollage,
        playlistCoverImage = playlistCoverImage,
        isOfficial = isOfficial,
        playlistFollow = playlistFollow
    )
}
