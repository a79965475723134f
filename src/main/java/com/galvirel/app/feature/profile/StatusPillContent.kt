/*
 * Provides the small labels used on the notification card. StatusPill draws a pill-shaped Surface
 * whose fill and border follow its active flag and puts StatusPillContent inside it, which colours
 * the text by the same flag. CenteredLabelContent is a separate slot that centres a single value
 * in a 60 dp high, full-width box.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.appSurfaceAlt
import com.galvirel.app.ui.theme.appText

/**
 * highlighted comes first here, while StatusPill takes the label first, so StatusPill swaps them
 * when it builds this.
 */
internal class StatusPillContent(
    private val highlighted: Boolean,
    private val text: String,
) : ComposableSlot() {
    @Composable
    override fun Content() {
        Text(
            text,
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelMedium,
            color = if (highlighted) appPrimary else appSuccess,
        )
    }
}

// Full-width cell showing a single value, or a bullet when the value is blank
internal class CenteredLabelContent(
    private val text: String,
    private val highlighted: Boolean,
) : ComposableSlot() {
    @Composable
    override fun Content() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text.ifBlank { "\u2022" },
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold,
                color = if (highlighted) appText else appMuted.copy(alpha = 0.35f),
            )
        }
    }
}

/**
 * A pill-shaped label; an active one is tinted and outlined in the primary colour.
 */
@Composable
fun StatusPill(label: String, active: Boolean) {
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = if (active) appPrimarySoft else appSurfaceAlt,
        border = BorderStroke(1.dp, if (active) appPrimary else appBorder),
        content = StatusPillContent(active, label) as @Composable () -> Unit,
    )
}
