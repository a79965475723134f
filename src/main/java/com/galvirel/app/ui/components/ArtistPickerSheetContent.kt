/*
 * Builds the body of the artist picker sheet as a three-argument function taking a ColumnScope, a
 * Composer and an Int, which is the shape of a composable content block with a column receiver.
 * The header and the row list both read the same artists list, so the avatars, the count and the
 * rows always describe the same credits. Colors and haptics come in through the constructor. Every
 * row reports its pick through the single onPick callback after a tap haptic.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.time.toPersianDigits
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.theme.appBorder

/**
 * Content of the artist picker bottom sheet: a header with stacked avatars, a title and the
 * artist count, followed by a scrollable list with one row per artist.
 */
class ArtistPickerSheetContent(
    private val artists: List<ArtistCredit>,
    private val containerColor: Color,
    private val contentColor: Color,
    private val mutedColor: Color,
    private val haptics: AppHaptics,
    private val onPick: (ArtistCredit) -> Unit,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // All layout is emitted inside the block given to composer.runComposable, using the
        // composer passed to invoke.
        composer.runComposable {
        // navigationBarsPadding comes before the 18dp and 14dp padding, so the content first
        // clears the system navigation bar and then gets its own inset.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 18.dp, end = 18.dp, top = 14.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The avatar stack is drawn at 34dp on the sheet's container color, with modifier
                // passed as null.
                StackedArtistAvatars(
                    artists = artists,
                    size = 34.dp,
                    bg = containerColor,
                    modifier = null,
                )
                Spacer(modifier = Modifier.size(12.dp))
                // weight(1f) gives the title column all the width left after the avatars and the
                // 12dp spacer, so long titles wrap instead of pushing the avatars out.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = tx("artist.b395e8", "هنرمندان این اثر"),
                        color = contentColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The count is formatted before substitution: with three artists, 3 becomes
                    // "3", goes through toPersianDigits and fills the {count} placeholder of the
                    // tx text.
                    Text(
                        text =
                            tx(
                                "artist.ccc436",
                                "{count} هنرمند · یکی را انتخاب کنید",
                                "count" to artists.size.toString().toPersianDigits(),
                            ),
                        color = mutedColor,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            HorizontalDivider(
                color = appBorder.copy(alpha = 0.26f),
            )
            Spacer(modifier = Modifier.height(4.dp))
            // heightIn comes before verticalScroll so the 420dp cap bounds the visible viewport.
            // With more rows than fit, the list scrolls inside that height; with no artists it has
            // no rows at all.
            Column(
                modifier =
                    Modifier
                        .heightIn(max = 420.dp)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row's click lambda captures its own credit, plays the tap haptic first and
                // then hands that credit to onPick.
                artists.forEach { credit ->
                    ArtistCreditRow(
                        credit = credit,
                        contentColor = contentColor,
                        mutedColor = mutedColor,
                        onClick = {
                            haptics.tap()
                            onPick(credit)
                        },
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
        }
    }
}
