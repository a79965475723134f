/*
 * Small text composables for the profile screens: a version label that cross-fades, a round letter
 * avatar, a section heading and an empty-section line. Each takes its colours from the active
 * palette through AppMuted, AppPrimary and AppPrimarySoft, so it follows a theme change without
 * any colour parameter. None holds state of its own.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppPrimarySoft

/** A version label that fades when the version changes. */
@Composable
fun VersionTransition(version: String) {
    // AnimatedContent keys on the version string, so a new value fades the old text out while the
    // new one fades in, and an unchanged string recomposes without animating.
    AnimatedContent(targetState = version, transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "version") { text ->
        Text(text = text, color = AppMuted, style = MaterialTheme.typography.labelSmall)
    }
}

/** A round avatar showing the first letter of [name]. */
@Composable
fun ProfileAvatar(name: String) {
    // Clip comes before background, so the soft primary fill is drawn inside the 56 dp circle and
    // not as a square behind it.
    Box(
        modifier = Modifier.size(56.dp).clip(CircleShape).background(AppPrimarySoft),
        contentAlignment = Alignment.Center,
    ) {
        // Trim drops leading spaces before taking the first character, so "  demo" gives "d" and
        // then "D"; a blank or empty name gives an empty string and leaves the circle without a
        // letter.
        Text(
            text = name.trim().take(1).uppercase(),
            color = AppPrimary,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** The heading above a group of rows. */
@Composable
fun ProfileSectionLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = AppMuted,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
    )
}

/** The line shown in place of an empty section. */
@Composable
fun SectionEmptyText(text: String) {
    // fillMaxWidth gives the Text the whole row, so TextAlign.Center centres the line across it; a
    // Text that wraps its content would have nothing to centre within.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        color = AppMuted,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}
