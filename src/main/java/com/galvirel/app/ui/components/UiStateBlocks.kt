/*
 * Provides three blocks a screen can show in place of its content: a spinner while loading, an
 * error message with retry, and an empty state with an optional action. Each one centres its
 * content and takes its size from the caller's modifier. All three use the app theme colours and
 * hold no state.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appText

/** A centred spinner filling [modifier]. */
@Composable
fun LoadingBlock(modifier: Modifier) {
    // The Box takes the caller's modifier unchanged, so the spinner is centred in whatever area
    // the caller sizes. With a bare Modifier the Box just wraps the spinner.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appPrimary, strokeWidth = 3.dp)
    }
}

/** A centred error message with a retry button. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ErrorBlock(
    message: String,
    modifier: Modifier,
    onRetry: () -> Unit,
) {
    // The padding is added after the caller's modifier, so the 24dp inset sits inside the size the
    // caller sets rather than outside it.
    Box(modifier = modifier.padding(24.dp), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The icon is decorative with no description; the message text carries the meaning.
            Icon(
                imageVector = Icons.Rounded.CloudOff,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = appMuted,
            )
            Text(
                text = message,
                color = appText,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
            // The button's content lambda is taken from ComposableSingletonsUiStateBlocks rather
            // than written inline here. onRetry runs on each press.
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(containerColor = appPrimary, contentColor = Color.White),
                content = composable<@Composable RowScope.() -> Unit>(ComposableSingletonsUiStateBlocks.lambda_1),
            )
        }
    }
}

/**
 * An icon in a soft circle over a title, an optional description and, when both [actionLabel] and
 * [onAction] are given, an action button.
 */
@Composable
fun AppEmptyState(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // Only horizontal padding is added; vertical placement is left to the caller's modifier.
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The soft circle is a 72dp box with a CircleShape background, and the 34dp icon is
        // centred inside it.
        Box(
            modifier = Modifier.size(72.dp).background(appPrimarySoft, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(34.dp), tint = appPrimary)
        }
        Text(
            text = title,
            color = appText,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // A null, empty or blank description is left out, so no empty line or extra 10dp gap
        // appears.
        if (!description.isNullOrBlank()) {
            Text(
                text = description,
                color = appMuted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        // Only null is checked, so an empty actionLabel still shows a button with an empty label.
        // This differs from the blank check applied to description.
        if (actionLabel != null && onAction != null) {
            // The 6dp top padding adds to the 10dp column spacing, so the button sits 16dp below
            // the text above it.
            Button(
                onClick = onAction,
                modifier = Modifier.padding(top = 6.dp),
                colors = ButtonDefaults.buttonColors(containerColor = appPrimary, contentColor = Color.White),
            ) {
                Text(text = actionLabel, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
