package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * A spinner centred in the whole screen area.
 */
@Composable
fun CenterLoader() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appPrimary)
    }
}

/**
 * Shown in place of a list that needs an account: asks for the login once and keeps a spinner up
 * until the login screen takes over.
 */
@Composable
fun LoginRedirect(onLoginRequired: () -> Unit) {
    LaunchedEffect(Unit, RequireLogin(onLoginRequired))
    CenterLoader()
}

/**
 * An empty list: the icon, title and subtitle centred in the screen area.
 */
@Composable
fun EmptyState(icon: ImageVector, title: String, subtitle: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AppEmptyState(icon = icon, title = title, description = subtitle)
    }
}

/**
 * A failed load with its message and a retry button.
 */
@Composable
fun ErrorBlock(message: String, modifier: Modifier, onRetry: () -> Unit) {
    com.galvirel.app.ui.components.ErrorBlock(message = message, modifier = modifier, onRetry = onRetry)
}

/**
 * A small card with an icon over a title and a muted subtitle.
 */
@Composable
fun FolderStatCard(icon: ImageVector, title: String, subtitle: String, modifier: Modifier = Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(18.dp), color = appSurface) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier.size(40.dp).background(appPrimarySoft, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, tint = appPrimary)
            }
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(text = title, color = appText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Text(text = subtitle, color = appMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
