/*
 * Holds the shared frame and small pieces of the profile screens: a header over a pull-to-refresh
 * container, the edit and settings toolbar pair, and a pill-shaped chip. They take plain values
 * and callbacks and keep no state of their own.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.ToolbarIconButton
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appText

/**
 * The frame of a profile sub-screen: a header with the back button (when [showBackButton]) and
 * [title], and below it [content], which can be pulled to call [onRefresh].
 */
@Composable
fun ProfileScreenScaffold(
    title: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean,
    content: @Composable () -> Unit,
) {
    // The header row sits outside the refresh box, so pulling moves only the content below it.
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without the back button the title starts at the row's leading edge.
            if (showBackButton) {
                HeaderBackButton(onBack)
            }
            // weight(1f) gives the title all width left after the back button, so a long title
            // cannot push the button off the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Pulling calls onRefresh; whether a load is running is not passed into this box.
        PullToRefreshBox(isRefreshing = false, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}

/** The profile's toolbar actions: edit the profile and open the settings. */
@Composable
fun ProfileToolbar(onEdit: () -> Unit, onOpenSettings: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Edit comes first, then settings, each with its translated label.
        ToolbarIconButton(Icons.Rounded.Edit, tx("profile.87199e", "ویرایش پروفایل"), onEdit)
        ToolbarIconButton(Icons.Rounded.Settings, tx("profile.b67081", "تنظیمات"), onOpenSettings)
    }
}

/** A small pill with [icon] and [text], for a fact about the profile. */
@Composable
fun ProfileChip(icon: ImageVector, text: String) {
    // A 999 dp corner radius is far beyond any chip height, so both ends stay fully round whatever
    // the text length.
    Surface(shape = RoundedCornerShape(999.dp), color = appPrimarySoft) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, with no content description; the text carries the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = appPrimary)
            Text(text = text, color = appText, style = MaterialTheme.typography.labelMedium)
        }
    }
}
