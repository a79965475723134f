/*
 * Renders one of fifteen UI fragments for the blog, player, profile and video screens, chosen by
 * classId. Content casts detail and onOpenPost to whatever types the chosen branch needs. The
 * caller must pair each classId with values of those types, or composition throws a
 * ClassCastException. Only the fallback branch reads Content's receiver. Click handlers are
 * wrapped in remember, keyed on the cast values, so the same lambda instance survives
 * recompositions until those inputs change.
 */
package com.galvirel.app.feature.blog

import com.galvirel.app.ui.components.ComposableSlot1
import com.galvirel.app.ui.components.composable
import android.content.Context
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Logout
import com.galvirel.app.feature.archive.LoadMoreErrorFooter
import com.galvirel.app.feature.profile.LogoutRow
import com.galvirel.app.feature.profile.ProfileToolbar
import com.galvirel.app.feature.profile.TransactionsFooter
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.archive.LoadMoreErrorFooter
import com.galvirel.app.feature.profile.AudioSettingsBlock
import com.galvirel.app.feature.profile.NotificationSettingsCard
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import com.galvirel.app.feature.profile.ProfileViewModel
import com.galvirel.app.feature.profile.SettingsSection
import com.galvirel.app.feature.profile.SubscriptionTransactionsUiState
import com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel
import com.galvirel.app.feature.video.DangerColor
import com.galvirel.app.feature.video.DownloadUi
import com.galvirel.app.feature.video.OptionRow
import com.galvirel.app.feature.video.SheetTitle
import com.galvirel.app.ui.components.GlobalBottomSheetAlertAction
import com.galvirel.app.ui.components.GlobalBottomSheetAlertConfig
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.navigation.KeepStatusBarUntouched
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared body of several composable content lambdas; classId selects which one runs.
class BlogArticleLambda(
    val detail: Any?,
    val classId: Int,
    val onOpenPost: Any?,
) : ComposableSlot1<Any?>() {
    @Composable
    override fun Content(receiver: Any?) {
        when (classId) {
            0 -> {
                // Here detail must be a BlogPostDetail and onOpenPost a (String) -> Unit.
                val detPost = detail as BlogPostDetail
                val openPost = onOpenPost as (String) -> Unit
                val contentPadding = PaddingValues(horizontal = 20.dp)
                val horizontalArrangement = Arrangement.spacedBy(12.dp)
                // The LazyListScope block is remembered on the detail and callback instances, so
                // LazyRow gets the same content lambda until one of them changes.
                val railContent: LazyListScope.() -> Unit = remember(detPost, openPost) {
                    {
                        // This makes one 260dp card per related post. A click hands the post's
                        // slug, not the post, to openPost. An empty related list gives an empty
                        // row that only has its 20dp side padding.
                        items(detPost.related) { post ->
                            BlogPostCard(post = post, onClick = { openPost(post.slug) }, modifier = Modifier.width(260.dp))
                        }
                    }
                }
                LazyRow(
                    contentPadding = contentPadding,
                    horizontalArrangement = horizontalArrangement,
                    content = railContent,
                )
            }
            1 -> {
                // Here detail is the error text and onOpenPost the retry callback, and both are
                // passed through unchanged.
                val message = detail as String
                val onRetry = onOpenPost as () -> Unit
                LoadMoreErrorFooter(text = message, onRetry = onRetry)
            }
            2 -> {
                val coroutineScope = detail as CoroutineScope
                val listState = onOpenPost as LazyListState
                // animateScrollToItem is a suspend call, so the click launches it in the caller's
                // coroutine scope. If that scope is cancelled, the animation stops with it. The
                // lambda is remembered on the scope and list state.
                val scrollToTop: () -> Unit = remember(coroutineScope, listState) {
                    {
                        coroutineScope.launch {
                            listState.animateScrollToItem(0)
                        }
                    }
                }
                SmallFloatingActionButton(
                    onClick = scrollToTop,
                    containerColor = appSurface,
                    contentColor = MaterialTheme.colorScheme.onBackground,
                ) {
                    Icon(imageVector = Icons.Rounded.ArrowUpward, contentDescription = null)
                }
            }
            3 -> {
                val title = tx("blog.b561a4", "\u062f\u0633\u062a\u0647\u200c\u0628\u0646\u062f\u06cc")
                val categories = (detail as BlogUiState).categories
                // onOpenPost holds the selected category. Reading value here during composition
                // means a new selection recomposes the rail.
                val selectedState = onOpenPost as MutableState<String>
                val selectedCategory = selectedState.value
                // A pick is written back into the same MutableState. Because the lambda is keyed
                // on the state object, it stays stable across value changes.
                val onSelectCategory: (String) -> Unit = remember(selectedState) {
                    { category -> selectedState.value = category }
                }
                SheetTermRail(title, categories, selectedCategory, onSelectCategory)
            }
            4 -> {
                // detail is the current filter string. A blank value marks this chip as selected,
                // so "" or "  " gives selected = true, while any non-blank category gives false.
                val selected = (detail as String).isBlank()
                val onSelect = onOpenPost as (String?) -> Unit
                // A click passes null to onSelect rather than any category string.
                val onClick = remember(onSelect) { { onSelect(null) } }
                BlogFilterChip(tx("blog.fe6418", "\u0647\u0645\u0647"), onClick, selected)
            }
            5 -> {
                // detail is a State<Float> for the artwork scale, and onOpenPost holds the player
                // snapshot.
                val artworkScale = detail as State<Float>
                val playerState = onOpenPost as MutableState<PlayerSnapshot>
                val base = Modifier.fillMaxWidth().padding(top = 4.dp)

                Box(modifier = base, contentAlignment = Alignment.Center) {
                    val artworkUrl = playerState.value.artworkUrl
                    // The block reads artworkScale.value inside graphicsLayer, so scale changes
                    // are applied in the layer without recomposing this branch. The block is
                    // remembered on the State object, not on its value.
                    val samplingFactor: GraphicsLayerScope.() -> Unit = remember(artworkScale) {
                        {
                            scaleX = artworkScale.value
                            scaleY = artworkScale.value
                        }
                    }
                    // The artwork is 94% of the width and square. The shadow modifier comes after
                    // graphicsLayer, so it sits inside the scaled layer and grows and shrinks with
                    // the image. The shadow's corner radius is the same 22.dp passed as the third
                    // argument.
                    Artwork(
                        artworkUrl,
                        Modifier.fillMaxWidth(0.94f).aspectRatio(1f).graphicsLayer(samplingFactor)
                            .shadow(26.dp, RoundedCornerShape(22.dp)),
                        22.dp,
                    )
                }
            }
            6 -> {
                // Icon, spacer and text are emitted as siblings with no container of their own.
                // The 8dp width spacer only separates them horizontally when the calling container
                // lays them out in a row.
                val imageVector = detail as ImageVector
                val label = onOpenPost as String
                Icon(imageVector = imageVector, contentDescription = null, tint = appPrimary)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = label, fontWeight = FontWeight.Medium)
            }
            7 -> {
                // Both callbacks are () -> Unit and are passed by position. Swapping detail and
                // onOpenPost would still compile but would wire each action to the other.
                val pickEditImage = detail as () -> Unit
                val pickCoverImage = onOpenPost as () -> Unit
                ProfileToolbar(pickEditImage, pickCoverImage)
            }
            8 -> {
                // detail is the shared bottom-sheet alert state and onOpenPost the profile view
                // model.
                val showLogoutConfirm = detail as GlobalBottomSheetAlertState
                val viewModel = onOpenPost as ProfileViewModel
                // The row asks first, with the same sheet as the profile screen's own logout row.
                val title = tx("profile.15e25a", "\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc")
                val message = tx("profile.51ab7e", "\u0622\u06cc\u0627 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f \u06a9\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f")
                val label = tx("profile.608066", "\u062e\u0631\u0648\u062c")
                // A click only sets config on the alert state. viewModel.logout runs only when the
                // sheet invokes the action's callback. The title, message and label are captured
                // at the first remember, so later changes in the tx results are not picked up
                // until the state or view model instance changes.
                val onClick = remember(showLogoutConfirm, viewModel) {
                    { showLogoutConfirm.config = GlobalBottomSheetAlertConfig(title, message, Icons.Rounded.Logout, Color(0xFFEF4444), GlobalBottomSheetAlertAction(label, viewModel::logout)) }
                }
                LogoutRow(onClick)
            }
            9 -> {
                // detail must be a ProfileSettingsViewModel, and onOpenPost is the
                // MutableState<String?> handed to AudioSettingsBlock as onMessage.
                SettingsSection(tx("profile.f6d3fa", "\u0635\u062f\u0627")) {
                    AudioSettingsBlock(
                        viewModel = detail as ProfileSettingsViewModel,
                        onMessage = onOpenPost as MutableState<String?>,
                    )
                }
            }
            10 -> {
                // Same shape as the audio section, except that detail must be a Context, passed to
                // NotificationSettingsCard.
                SettingsSection(
                    title = tx("profile.0d822d", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627"),
                    subtitle = tx(
                        "profile.9e25f7",
                        "\u0628\u0631\u0627\u06cc \u0631\u0648\u0634\u0646 \u06cc\u0627 \u062e\u0627\u0645\u0648\u0634\u200c\u06a9\u0631\u062f\u0646 \u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u0627\u06cc\u0646 \u0627\u067e\u060c \u0627\u0632 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0633\u06cc\u0633\u062a\u0645 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.",
                    ),
                ) {
                    NotificationSettingsCard(
                        context = detail as Context,
                        onMessage = onOpenPost as MutableState<String?>,
                    )
                }
            }
            11 -> {
                // Five fields are read from uiState.value during composition, so a change to the
                // transactions UI state recomposes the footer.
                val uiState = onOpenPost as MutableState<SubscriptionTransactionsUiState>
                val page = uiState.value.currentPage
                val totalPages = uiState.value.totalPages
                val hasMore = uiState.value.hasNextPage
                val isLoadingMore = uiState.value.isLoadingMore
                val error = uiState.value.error
                val viewModel = detail as SubscriptionTransactionsViewModel
                // The bound loadNextPage reference is remembered per view model, which gives
                // TransactionsFooter a stable callback.
                val loadNextPage = remember(viewModel) { viewModel::loadNextPage }
                TransactionsFooter(page, totalPages, hasMore, isLoadingMore, error, loadNextPage)
            }
            12 -> {
                val itemDescription = detail as ContentSummary
                val runningSheetItem = onOpenPost as (ArtistCredit) -> Unit
                // The scroll position is remembered here, so the details column scrolls on its own
                // and keeps its offset across recompositions.
                val scrollState = rememberScrollState()
                // verticalScroll comes before both paddings, so the side padding and the 24dp
                // bottom padding are part of the scrolled content.
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(horizontal = 20.dp).padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = itemDescription.title, color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)

                    // Each optional field is shown only when it is non-blank and adds its spacer
                    // first, so a missing field leaves no gap.
                    if (itemDescription.subtitle.isNotBlank()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = itemDescription.subtitle, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
                    }

                    if (itemDescription.releaseDate.isNotBlank()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = itemDescription.releaseDate, color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.labelMedium)
                    }

                    if (itemDescription.videoGenres.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(10.dp))
                        // Genres are joined with the separator returned by tx. A single genre is
                        // shown without any separator.
                        Text(text = itemDescription.videoGenres.joinToString(tx("video.8a78cc", "\u060c ")), color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.labelMedium)
                    }

                    val artistCredits = itemDescription.artistCredits

                    // The header and the credit rows appear only when there is at least one
                    // credit.
                    if (artistCredits.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))

                        // Collaboration section header
                        Text(
                            text = tx("video.f7640d", "\u0639\u0648\u0627\u0645\u0644"),
                            color = Color.White.copy(alpha = 0.6f),
                            style = MaterialTheme.typography.labelMedium
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // List of collaboration artists
                        artistCredits.forEach { credit ->
                            val isArtistClickable = credit.id != null || credit.slug.isNotBlank()
                            // The key includes the credit, so a changed or reordered list does not
                            // keep a handler bound to a different credit.
                            val openArtist = remember(runningSheetItem, credit) { { runningSheetItem(credit) } }
                            // The row is clickable only when the credit has an id or a non-blank
                            // slug. For example, id null with slug "" gives a plain row, while id
                            // null with slug "x" gives a clickable row with an arrow.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(enabled = isArtistClickable, onClick = openArtist)
                                    .padding(vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // weight(1f) lets the name take the remaining width, which pushes
                                // the arrow to the row's end.
                                Text(
                                    text = credit.name,
                                    color = Color.White,
                                    style = MaterialTheme.typography.bodyLarge,
                                    modifier = Modifier.weight(1f),
                                )
                                // The arrow uses the same condition as the clickable modifier, so
                                // only clickable rows show it.
                                if (isArtistClickable) {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
                                        contentDescription = null,
                                        tint = Color.White.copy(alpha = 0.5f),
                                        modifier = Modifier.size(14.dp),
                                    )
                                }
                            }
                        }
                    }

                    // The description comes last, after the credits, with the larger 16dp gap.
                    if (itemDescription.description.isNotBlank()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(text = itemDescription.description, color = Color.White.copy(alpha = 0.75f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            13 -> {
                // detail is the download state, and onOpenPost is the single callback used by both
                // the Busy and Done rows.
                val destState = detail as DownloadUi
                val onDownload = onOpenPost as () -> Unit
                SheetTitle(tx("video.25d40b", "\u062f\u0627\u0646\u0644\u0648\u062f \u0648\u06cc\u062f\u06cc\u0648"))

                // Busy is matched by type, while Done and Idle are matched as single values. The
                // cancel row and the delete row both call onDownload, so that callback has to act
                // on its own view of the state. Idle shows only the title and the trailing spacer.
                when (destState) {
                    is DownloadUi.Busy -> {
                        OptionRow(Icons.Rounded.Close, tx("video.76b6b8", "\u0644\u063a\u0648 \u062f\u0627\u0646\u0644\u0648\u062f"), onClick = onDownload)
                    }
                    DownloadUi.Done -> {
                        OptionRow(
                            icon = Icons.Rounded.Delete,
                            text = tx("video.c1c769", "\u062d\u0630\u0641 \u0641\u0627\u06cc\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0634\u062f\u0647"),
                            onClick = onDownload,
                            tint = DangerColor,
                        )
                    }
                    DownloadUi.Idle -> {}
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
            else -> {
                // This is the only branch that uses receiver, and it requires the caller to supply
                // a ColumnScope.
                val sheetScope = receiver as ColumnScope
                val view2 = detail as View
                // onOpenPost is turned into ColumnScope content through composable.
                val onUpdate = composable<@Composable ColumnScope.() -> Unit>(onOpenPost)
                // KeepStatusBarUntouched gets the View before the content is composed.
                KeepStatusBarUntouched(view2)
                // The content runs with the caller's ColumnScope as its receiver, so its
                // ColumnScope modifiers apply within the caller's column.
                onUpdate(sheetScope)
            }
        }
    }
}
