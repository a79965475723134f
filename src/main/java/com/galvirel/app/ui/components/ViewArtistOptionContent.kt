/*
 * Provides two composable content blocks written as plain Function3 classes. The first lists the
 * credited artists inside an animated visibility block; the second fills the add-to-playlist sheet
 * from a playlists view model. The artist list sends taps out through onOpenArtist and onOpened.
 * The playlist sheet reads MyPlaylistsUiState from a State on every invocation and sends row
 * clicks to MyPlaylistsViewModel.addItemToPlaylist. Neither class keeps mutable state of its own:
 * everything shown comes from the constructor arguments and, for the sheet, the current UI state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.AddToPlaylistRow
import com.galvirel.app.feature.profile.MyPlaylistsUiState
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.theme.appPrimary

/**
 * Expanded list under the view-artist option: one [ArtistCreditRow] per credit; a tap plays a
 * haptic, opens that artist and calls [onOpened].
 */
class ViewArtistOptionContent(
    private val contentColor: Color,
    private val artists: List<ArtistCredit>,
    private val mutedColor: Color,
    private val haptics: AppHaptics,
    private val onOpenArtist: (ArtistCredit) -> Unit,
    private val onOpened: () -> Unit,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override operator fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        composer.runComposable {
        // Modifier order shapes the panel. The outer padding indents it 14dp from the start, and
        // clip rounds it to 16dp before the 5% contentColor tint so the tint has round corners.
        // The last vertical padding sits inside the tinted area.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, top = 2.dp, bottom = 4.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(contentColor.copy(alpha = 0.05f))
                    .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows pass 34.dp as ArtistCreditRow's fifth argument, the value ArtistCreditRowLambda
            // stores as padding. A tap plays the haptic, opens the tapped credit, and only then
            // calls onOpened.
            artists.forEach { credit ->
                ArtistCreditRow(
                    credit = credit,
                    contentColor = contentColor,
                    mutedColor = mutedColor,
                    onClick = {
                        haptics.tap()
                        onOpenArtist(credit)
                        onOpened()
                    },
                    34.dp,
                )
            }
        }
        }
    }
}

/**
 * Content of the add-to-playlist bottom sheet: a title followed by a loading indicator, a
 * sign-in hint, the error, an empty-list hint, or one [AddToPlaylistRow] per playlist.
 * Rows are disabled while an add is in progress; the row being added to is marked selected.
 */
class ViewArtistOptionSheetContent(
    private val contentColor: Color,
    private val viewModelState: State<MyPlaylistsUiState>,
    private val model: MyPlaylistsViewModel,
    private val mutedColor: Long,
    private val onOpenArtist: String,
    private val onOpened: () -> Unit,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        composer.runComposable {
        // Reading viewModelState.value during composition ties this block to that State, so a new
        // MyPlaylistsUiState redraws the sheet. Taking one snapshot keeps all the branches below
        // consistent with each other.
        val state = viewModelState.value
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 18.dp, end = 18.dp, top = 14.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is always shown, above whichever state branch follows.
            Text(
                text = tx("playlists.8b4f99", "افزودن به پلی\u200Cلیست"),
                color = contentColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            // Branch order sets priority: loading beats the sign-in hint, which beats the error,
            // which beats the empty hint. If isLoading is true while error is also set, only the
            // spinner shows.
            when {
                state.isLoading ->
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The spinner sits centered in a full-width box with 24dp of vertical
                        // padding, which gives the loading state a fixed height.
                        CircularProgressIndicator(color = appPrimary)
                    }

                state.requiresLogin ->
                    Text(
                        text =
                            tx(
                                "playlists.632e71",
                                "برای افزودن به پلی\u200Cلیست ابتدا وارد حساب کاربری شوید.",
                            ),
                        color = contentColor.copy(alpha = 0.7f),
                    )

                // The error string is shown as given, with no tx lookup, in the same 70% alpha as
                // the hints.
                state.error != null ->
                    Text(
                        text = state.error ?: "",
                        color = contentColor.copy(alpha = 0.7f),
                    )

                // An empty list only reaches this branch when nothing is loading, no login is
                // required and no error is set.
                state.items.isEmpty() ->
                    Text(
                        text =
                            tx(
                                "playlists.3ef231",
                                "هنوز پلی\u200Cلیستی نساخته\u200Cاید. ابتدا از بخش پروفایل یک پلی\u200Cلیست بسازید.",
                            ),
                        color = contentColor.copy(alpha = 0.7f),
                    )

                else -> {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // With addingToPlaylistId null, every row is enabled and none is selected.
                        // While it holds, say, playlist B's id, every row is disabled and only B's
                        // row is marked selected, so no second add can be started from this list.
                        state.items.forEach { playlist ->
                            val selected = state.addingToPlaylistId == playlist.id
                            val enabled = state.addingToPlaylistId == null
                            // The click adds the item: mutedColor holds its post id, onOpenArtist
                            // its title, and onOpened runs once it is added.
                            AddToPlaylistRow(
                                playlist = playlist,
                                selected = selected,
                                enabled = enabled,
                                contentColor = contentColor,
                                onClick = {
                                    model.addItemToPlaylist(
                                        playlist = playlist,
                                        postId = mutedColor,
                                        trackTitle = onOpenArtist,
                                        onDone = onOpened,
                                    )
                                },
                            )
                        }
                    }
                }
            }
            // The trailing 8dp spacer adds to the 10dp column spacing, leaving extra room below
            // whichever branch was shown.
            Spacer(modifier = Modifier.height(8.dp))
        }
        }
    }
}
