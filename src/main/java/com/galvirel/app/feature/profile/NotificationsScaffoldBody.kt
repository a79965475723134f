/*
 * Builds the inbox screen frame: a header row drawn by NotificationsScaffoldBody and, under it, a
 * pull-to-refresh box around the caller's content. NotificationsScreenScaffold creates the header
 * object on each composition and invokes it at once, so the header shows whatever title, unread
 * count and flags were passed on that pass. Taps go straight out through onBack, onMarkAllRead and
 * onRefresh, and nothing is stored here.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.brandDanger

private class NotificationsScaffoldBody(
    private val showBackButton: Boolean,
    private val onBack: () -> Unit,
    private val title: String,
    private val unreadCount: Int,
    private val canManage: Boolean,
    private val isMarkingAll: Boolean,
    private val onMarkAllRead: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(appBackground, RectangleShape)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showBackButton) {
                HeaderBackButton(onBack = onBack)
            }
            Text(
                title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The badge is hidden at zero. defaultMinSize keeps a one-digit count at least 20 dp
            // wide so the circle stays round, while longer counts widen it.
            if (unreadCount > 0) {
                Box(
                    modifier = Modifier
                        .background(brandDanger, CircleShape)
                        .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        unreadCount.toString(),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
                }
            }
            // The weighted Spacer takes the free width, which pushes the mark-all action to the
            // end of the row.
            Spacer(Modifier.weight(1f))
            // Mark-all needs both manage rights and at least one unread item. While isMarkingAll
            // is true, a spinner takes the button's place, so it cannot be pressed again until the
            // caller clears the flag.
            if (canManage && unreadCount > 0) {
                if (isMarkingAll) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = appPrimary)
                } else {
                    TextButton(onClick = onMarkAllRead) {
                        Text(tx("profile.a7d680", "خواندن همه"), fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * The inbox frame: the top bar with the unread badge and the mark-all action, and below it the
 * content, which can be pulled to refresh.
 */
@Composable
fun NotificationsScreenScaffold(
    title: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    unreadCount: Int,
    showBackButton: Boolean,
    canManage: Boolean,
    onMarkAllRead: () -> Unit,
    modifier: Modifier = Modifier,
    isMarkingAll: Boolean,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        // The trailing () invokes the freshly built header object right away, within this
        // composition.
        NotificationsScaffoldBody(showBackButton, onBack, title, unreadCount, canManage, isMarkingAll, onMarkAllRead)()
        // isRefreshing is fixed to false, so a pull only calls onRefresh, and this code never
        // tells the box that a refresh is in progress.
        PullToRefreshBox(isRefreshing = false, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}
