/*
 * Draws a followed artist's card as a composable object. The card has a tappable area with square
 * artwork, the artist's name and a follower-count line, and below it a full-width unfollow button.
 * The constructor fixes the two callbacks, the busy flag and the artist, and each call to invoke
 * emits the layout again from those values.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimarySoft

/**
 * onClick serves only the artwork and text area, and onUnfollow serves only the button, so one tap
 * never fires both.
 */
class FollowedArtistCardContent(
    private val onClick: () -> Unit,
    private val isBusy: Boolean,
    private val onUnfollow: () -> Unit,
    private val artist: FollowedArtist,
) {
    @Composable
    operator fun invoke() {
        Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only this inner column is clickable. The unfollow button is its sibling,
                    // outside the clickable area, so a tap on the button reaches onUnfollow alone.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Padding comes before aspectRatio, so the image itself stays square. For
                        // example, at a card width of 150dp the artwork is 150×150dp, plus 4dp of
                        // space below it, for 154dp in all.
                        Artwork(
                            url = artist.imageUrl,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp)
                                .aspectRatio(1f),
                            cornerRadius = 14.dp,
                        )
                        // One line with an ellipsis keeps a long name from changing the card's
                        // height.
                        Text(
                            text = artist.name,
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // tx gets a key, a fallback template that holds a {count} placeholder, and
                        // a pair that binds "count" to artist.followers.
                        Text(
                            text = tx(
                                "profile.61dc79",
                                "{count} \u062f\u0646\u0628\u0627\u0644\u200c\u06a9\u0646\u0646\u062f\u0647",
                                "count" to artist.followers,
                            ),
                            style = MaterialTheme.typography.bodySmall,
                            color = appMuted,
                            maxLines = 1,
                        )
                    }
                    // enabled is !isBusy, so the button is disabled while isBusy is true and
                    // further unfollow taps are ignored.
                    OutlinedButton(
                        onClick = onUnfollow,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isBusy,
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, appPrimarySoft.copy(alpha = 0.85f)),
                    ) {
                        // The button's label comes from ProfileScreenLambda3.instance1().
                        ProfileScreenLambda3.instance1()
                    }
                }
    }
}
