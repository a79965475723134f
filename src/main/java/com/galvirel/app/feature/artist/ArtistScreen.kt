/*
 * Renders an artist page and wires its scroll-driven header to the content list. ArtistScreen
 * collects the view model's UI state and shows a loading block, an error block with retry, or
 * ArtistContent. ArtistContent derives one collapse progress from the list's scroll position and
 * passes it to both the hero, which shrinks and fades, and the overlaid top bar, which fades in a
 * compact header. Each content section becomes an ArtistSectionRow, which picks a vertical list or
 * a horizontal rail, builds archive filters that fall back to the artist id, and opens a
 * quick-action sheet for a chosen item. Follow toggling and retry go back to the view model.
 */
package com.galvirel.app.feature.artist

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.home.ContentRailItemClick
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.ContentCard
import com.galvirel.app.ui.components.ContentListRow
import com.galvirel.app.ui.components.ContentQuickSheet
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.LoadingBlock
import com.galvirel.app.ui.components.SectionHeader
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppPrimarySoft
import java.util.Locale

@Composable
fun ArtistScreen(
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onOpenArchive: (ContentSection) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ArtistViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED by
    // default; reading value here makes the whole screen recompose on every new state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppBackground, RectangleShape)
    ) {
        // Loading is checked before error, so a state carrying both shows the spinner; the static
        // bar is drawn after the block so it sits on top in the Box and back stays reachable.
        if (uiState.isLoading) {
            LoadingBlock(Modifier.fillMaxSize())
            ArtistStaticTopBar(onBack = onBack)
        } else {
            val error = uiState.error
            if (error != null) {
                // The error block's retry action is viewModel::refresh.
                ErrorBlock(error, Modifier.fillMaxSize(), viewModel::refresh)
                ArtistStaticTopBar(onBack = onBack)
            } else {
                // Only reached when not loading and error is null, so uiState.artist is passed
                // straight through.
                ArtistContent(
                    profile = uiState.artist,
                    isFollowBusy = uiState.isFollowBusy,
                    onToggleFollow = viewModel::toggleFollow,
                    onContentClick = onContentClick,
                    onOpenArchive = onOpenArchive,
                    onBack = onBack
                )
            }
        }
    }
}

@Composable
fun ArtistTopBar(
    profile: ArtistProfile,
    collapseProgress: Float,
    onBack: () -> Unit
) {
    // Animating toward collapseProgress smooths sudden jumps, such as the step to 1 when the hero
    // is no longer the first visible item, into a fade instead of a snap.
    val backgroundAlpha by animateFloatAsState(
        targetValue = collapseProgress,
        label = "artist-topbar-bg"
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppBackground.copy(alpha = backgroundAlpha), RectangleShape)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HeaderBackButton(onBack = onBack)
        Spacer(modifier = Modifier.width(4.dp))
        // The compact header uses the raw progress, not the animated alpha, so it tracks the
        // scroll directly.
        ArtistCollapsedHeader(profile = profile, collapseProgress = collapseProgress)
    }
}

/**
 * Back-only bar with no background and no profile, used while loading or on error.
 */
@Composable
fun ArtistStaticTopBar(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HeaderBackButton(onBack = onBack)
    }
}

@Composable
fun ArtistCollapsedHeader(profile: ArtistProfile, collapseProgress: Float) {
    Row(
        modifier = Modifier
            .alpha(collapseProgress)
            .graphicsLayer {
                // graphicsLayer translation is in pixels: at progress 0 the header sits 12 px
                // lower and is invisible, at 0.5 it is 6 px lower at half alpha, at 1 it is in
                // place and opaque.
                translationY = (1f - collapseProgress) * 12f
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Artwork(profile.imageUrl, Modifier.size(36.dp), 10.dp)
        Text(
            text = profile.name,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

@Composable
fun ArtistContent(
    profile: ArtistProfile,
    isFollowBusy: Boolean,
    onToggleFollow: () -> Unit,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onOpenArchive: (ContentSection) -> Unit,
    onBack: () -> Unit
) {
    val listState = rememberLazyListState()
    // 170.dp converted with the current density; at density 3 this is 510 px of scroll to fully
    // collapse.
    val collapseStartPx = with(LocalDensity.current) { 170.dp.toPx() }
    // 0 while the hero is fully visible, 1 once it has scrolled away.
    val collapseProgress by remember {
        derivedStateOf {
            // Any item past the hero being first visible means the hero has scrolled away, so
            // progress is 1; otherwise offset divided by the threshold, e.g. 255 px of 510 px
            // gives 0.5, clamped so larger offsets stay at 1. derivedStateOf only notifies readers
            // when this float actually changes.
            if (listState.firstVisibleItemIndex > 0) {
                1f
            } else {
                val value = listState.firstVisibleItemScrollOffset.toFloat() / collapseStartPx
                value.coerceIn(0f, 1f)
            }
        }
    }
    // Kept here rather than inside ArtistBio because the hero is a lazy item whose remembered
    // state is dropped when it scrolls out of composition.
    var isBioExpanded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 56.dp top padding leaves room for the overlaid top bar; the bottom adds
        // LocalBottomChromeInset so the last section clears the bottom chrome.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            contentPadding = PaddingValues(
                top = 56.dp,
                bottom = 24.dp + LocalBottomChromeInset.current
            ),
            verticalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            item {
                ArtistHero(
                    profile = profile,
                    collapseProgress = collapseProgress,
                    isFollowBusy = isFollowBusy,
                    onToggleFollow = onToggleFollow,
                    isDescriptionExpanded = isBioExpanded,
                    onToggleDescription = { isBioExpanded = !isBioExpanded }
                )
            }
            // Lazy list keys must be unique, so each section needs a distinct sectionType and
            // title pair; the artist id is passed so rows can build fallback archive filters.
            items(profile.sections, key = { "${it.sectionType}-${it.title}" }) { section ->
                ArtistSectionRow(
                    section = section,
                    artistTermId = profile.id,
                    onContentClick = onContentClick,
                    onOpenArchive = onOpenArchive
                )
            }
        }
        // Declared after the list in the same Box, so it draws over the top of the list.
        ArtistTopBar(
            profile = profile,
            collapseProgress = collapseProgress,
            onBack = onBack
        )
    }
}

@Composable
fun ArtistHero(
    profile: ArtistProfile,
    collapseProgress: Float,
    isFollowBusy: Boolean,
    onToggleFollow: () -> Unit,
    isDescriptionExpanded: Boolean,
    onToggleDescription: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Column(
            modifier = Modifier.graphicsLayer {
                // At progress 1 the artwork and name are scaled to 0.68, fully transparent and
                // moved 70 px up; at 0.5 they are 0.84, half alpha and 35 px up. The follower
                // count, follow button and bio below are not transformed.
                val scale = 1f - collapseProgress * 0.32f
                scaleX = scale
                scaleY = scale
                alpha = 1f - collapseProgress
                translationY = -collapseProgress * 70f
            },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Artwork(profile.imageUrl, Modifier.size(156.dp), 24.dp)
            Text(
                text = profile.name,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // The follower line is hidden when the count is zero; tx receives a key, fallback text
        // with a {count} placeholder, and the value bound to that placeholder.
        if (profile.followers > 0) {
            Text(
                text = tx(
                    "artist.61dc79",
                    "{count} دنبال\u200cکننده",
                    "count" to profile.followers
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = AppMuted
            )
        }
        // The busy flag comes from the view model so the button can be disabled while a follow
        // request is in flight.
        ArtistFollowButton(
            isFollowed = profile.isFollowed,
            isBusy = isFollowBusy,
            onClick = onToggleFollow
        )
        // A blank bio, including one of only whitespace, renders no bio section at all.
        if (!profile.bio.isBlank()) {
            ArtistBio(
                bio = profile.bio,
                isExpanded = isDescriptionExpanded,
                onToggle = onToggleDescription
            )
        }
    }
}

@Composable
fun ArtistFollowButton(
    isFollowed: Boolean,
    isBusy: Boolean,
    onClick: () -> Unit
) {
    // A followed artist gets an outlined button with a check, otherwise a filled button with a
    // plus; both are disabled while busy and replace the icon with an 18.dp spinner. The icons
    // have no content description.
    if (isFollowed) {
        OutlinedButton(
            onClick = onClick,
            enabled = !isBusy,
            shape = RoundedCornerShape(999.dp),
            border = BorderStroke(
                1.dp,
                AppPrimarySoft.copy(alpha = 0.85f)
            ),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = AppPrimary),
            contentPadding = ButtonDefaults.ContentPadding
        ) {
            if (isBusy) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Icon(imageVector = Icons.Default.Check, contentDescription = null)
            }
        }
    } else {
        Button(
            onClick = onClick,
            enabled = !isBusy,
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppPrimary),
            contentPadding = ButtonDefaults.ContentPadding
        ) {
            if (isBusy) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Icon(imageVector = Icons.Default.Add, contentDescription = null)
            }
        }
    }
}

@Composable
fun ArtistBio(
    bio: String,
    isExpanded: Boolean,
    onToggle: () -> Unit
) {
    // Keyed on bio, so a new bio resets the flag to false until its collapsed layout is measured.
    var needsToggle by remember(bio) { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // With unlimited lines the expanded text never reports overflow, so the flag is only
        // updated while collapsed; otherwise expanding would clear it and hide the link needed to
        // collapse again.
        Text(
            text = bio,
            style = MaterialTheme.typography.bodyLarge,
            color = AppMuted,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded) Int.MAX_VALUE else 4,
            onTextLayout = { result ->
                if (!isExpanded) needsToggle = result.hasVisualOverflow
            }
        )
        // The link appears only after the four-line layout has reported overflow, so it shows up
        // from the frame after the first measurement.
        if (needsToggle) {
            Text(
                text = if (isExpanded) {
                    tx("artist.6cf95a", "مشاهده کمتر")
                } else {
                    tx("artist.7c2455", "مشاهده بیشتر")
                },
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                color = AppPrimary,
                modifier = Modifier.clickable(onClick = onToggle)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistSectionRow(
    section: ContentSection,
    artistTermId: Long?,
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onOpenArchive: (ContentSection) -> Unit
) {
    // A non-null value opens the quick sheet for that item; clearing it closes the sheet.
    // skipPartiallyExpanded makes the sheet open straight to full height.
    var quickSheetContent by remember { mutableStateOf<ContentSummary?>(null) }
    val quickSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Without own filters the archive is filtered by the current artist.
    val archiveFilters = section.filters.ifEmpty {
        // For artist id 42 with no section filters this gives artist_term_id and artist_id both
        // set to "42"; with a null id the map stays empty and the section offers no archive
        // action.
        buildMap {
            artistTermId?.let { id ->
                put("artist_term_id", id.toString())
                put("artist_id", id.toString())
            }
        }
    }
    // The action text and the onAction callback both depend on the same non-empty check, so the
    // header gets either both or an empty text and null callback.
    val actionText = if (archiveFilters.isNotEmpty()) tx("artist.07d0da", "مشاهده همه") else ""
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The archive receives a copy of the section carrying the computed filters, so the
        // fallback artist filters travel with it.
        SectionHeader(
            title = section.title,
            actionText = actionText,
            onAction = if (archiveFilters.isNotEmpty()) {
                { onOpenArchive(section.copy(filters = archiveFilters)) }
            } else {
                null
            },
            modifier = Modifier.padding(horizontal = 20.dp)
        )
        // Sections made only of single tracks are listed vertically, others scroll horizontally.
        val onlySingleTracks = section.items.isNotEmpty() && section.items.all { item ->
            item.type.lowercase(Locale.ROOT) in SingleTrackTypes
        }
        if (onlySingleTracks) {
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // At most the first five tracks are listed vertically; the archive action is the
                // route to the rest.
                section.items.take(5).forEach { item ->
                    val subtitle = listOf(
                        tx("artist.e7a923", "تک آهنگ"),
                        item.subtitle.ifBlank { item.ownerName }
                    ).filter { !it.isBlank() }.joinToString(" • ")
                    ContentListRow(
                        title = item.title,
                        subtitle = subtitle,
                        imageUrl = item.imageUrl,
                        onClick = ContentRailItemClick(onContentClick, item, section, 0),
                        onLongClick = { quickSheetContent = item },
                        onMore = { quickSheetContent = item },
                        isVip = item.requiresVip
                    )
                }
            }
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Rail items are keyed by id, type and title together, so these combinations must
                // be unique within a section.
                items(
                    items = section.items,
                    key = { item -> "${item.id}-${item.type}-${item.title}" }
                ) { item ->
                    ContentCard(
                        item = item,
                        onClick = ContentRailItemClick(onContentClick, item, section, 0),
                        onMoreClick = { quickSheetContent = item }
                    )
                }
            }
        }
    }

    // The sheet is composed outside the Column and only while an item is selected. Its artist list
    // drops the credit whose non-null id equals the current artist's id, so the page's own artist
    // is not offered again; credits with a null id are kept. Choosing an artist calls
    // onContentClick with a default PlaybackQueueContext.
    quickSheetContent?.let { selected ->
        ContentQuickSheet(
            item = selected,
            sheetState = quickSheetState,
            onDismiss = { quickSheetContent = null },
            onPlay = ContentRailItemClick(onContentClick, selected, section, 0),
            artists = selected.artistCredits.filterIsInstance<ArtistCredit>().filterNot { artist ->
                artist.id != null && artist.id == artistTermId
            },
            onOpenArtist = { artist -> onContentClick(artist, PlaybackQueueContext()) }
        )
    }
}

/**
 * Compared against lowercased item types in ArtistSectionRow, so entries must be lowercase to
 * match.
 */
val SingleTrackTypes = setOf("single", "music", "song")
