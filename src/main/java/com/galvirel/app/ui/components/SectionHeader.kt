/*
 * Lays out a one-line header with a bold title and an optional muted subtitle stacked at the
 * start, and an optional text button at the end. The text column takes whatever width the button
 * leaves. Long titles and subtitles therefore ellipsize rather than pushing the button off the
 * row.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * A section title with an optional subtitle. The action button appears only with a non-blank
 * [actionText] and an [onAction].
 */
@Composable
fun SectionHeader(
    title: String,
    subtitle: String? = null,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the Row measure the button first and give this column the rest of the
        // width. Without it a long title could squeeze the button or push it out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = title,
                color = appText,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null, empty or whitespace-only subtitle is skipped entirely, so no empty line or
            // extra 2dp gap follows the title.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    color = appMuted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (!actionText.isNullOrBlank() && onAction != null) {
            // onAction is smart-cast to non-null here by the check above, so it can be passed
            // straight to onClick.
            TextButton(onClick = onAction) {
                Text(text = actionText, color = appPrimary, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}
