/*
 * Shows the update prompt for an AppUpdateInfo, and its forceUpdate flag decides whether the user
 * can close it. The update button always calls onUpdate. The back press, the outside tap and the
 * second button reach onDismiss only for an optional update. The body text slot is dropped when
 * the message is blank.
 */
package com.galvirel.app.feature.intro

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties
import com.galvirel.app.core.model.AppUpdateInfo
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppSurface
import com.galvirel.app.ui.theme.AppText

/**
 * The app update prompt. [onUpdate] opens the update link; a forced update has no "later" button
 * and cannot be dismissed by back or by tapping outside.
 */
@Composable
fun UpdateDialog(
    info: AppUpdateInfo,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
) {
    // optional drives three things together: the onDismissRequest guard, the DialogProperties
    // flags and whether the dismiss button exists. Change all three together, or a forced prompt
    // gains a way out. For example, forceUpdate = true gives optional = false, so back, outside
    // taps and the second button all do nothing or are absent.
    val optional = !info.forceUpdate
    // Tapping update calls only onUpdate and never onDismiss, so the caller decides whether the
    // dialog stays open afterwards.
    AlertDialog(
        onDismissRequest = { if (optional) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = optional, dismissOnClickOutside = optional),
        containerColor = AppSurface,
        title = {
            Text(
                text = tx("intro.798660", "نسخه جدید در دسترس است"),
                color = AppText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        },
        text = if (info.message.isBlank()) null else {
            { Text(text = info.message, color = AppMuted, style = MaterialTheme.typography.bodyMedium) }
        },
        confirmButton = {
            Button(
                onClick = onUpdate,
                colors = ButtonDefaults.buttonColors(containerColor = AppPrimary),
                content = composable<@Composable RowScope.() -> Unit>(ComposableSingletonsUpdateDialog.lambda_1),
            )
        },
        dismissButton = if (!optional) null else {
            {
                // This button exists only for an optional update, so here onDismiss can be wired
                // directly without the optional check.
                TextButton(
                    onClick = onDismiss,
                    content = composable<@Composable RowScope.() -> Unit>(ComposableSingletonsUpdateDialog.lambda_2),
                )
            }
        },
    )
}
