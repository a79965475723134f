package com.galvirel.app.feature.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.OfflineBannerContent
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appWarning

/**
 * Card telling the user that the app is offline and showing saved pages, with a retry button that
 * stays disabled while [retrying].
 */
@Composable
fun OfflineBanner(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    retrying: Boolean = false,
) {
    // The row itself (warning badge, title and description, retry button) is branch 0 of
    // OfflineBannerContent.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = appSurface,
        border = BorderStroke(1.dp, appWarning.copy(alpha = .35f)),
        content = OfflineBannerContent(0, onRetry, retrying) as @Composable () -> Unit,
    )
}
