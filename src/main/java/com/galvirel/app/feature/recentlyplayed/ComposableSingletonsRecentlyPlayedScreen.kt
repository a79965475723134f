package com.galvirel.app.feature.recentlyplayed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.core.text.tx

// Shared composable content slots of the recently played screen.

internal val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = tx("recent.4f3f0a", "گزینه\u200cها"),
        tint = MaterialTheme.colorScheme.onBackground,
    )
}

/**
 * Tinted with the error color to mark clearing every entry as destructive.
 */
internal val lambda2: @Composable () -> Unit = {
    Text(
        text = tx("recent.ae5bb4", "پاک کردن همه"),
        color = MaterialTheme.colorScheme.error,
    )
}

/**
 * The RowScope receiver fits the content slot of Material 3 buttons, so this label and the next
 * can be used directly as button content.
 */
internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(text = tx("recent.ae6ae3", "پاک کردن"))
}

internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(text = tx("recent.c8d2a1", "انصراف"))
}

internal val lambda5: @Composable () -> Unit = {
    Text(text = tx("recent.ef7f77", "پاک کردن تاریخچه"))
}

internal val lambda6: @Composable () -> Unit = {
    Text(
        text = tx("recent.fd1a96", "همه آهنگ\u200cهای پیش تر شنیده شده از این فهرست حذف می\u200cشوند."),
    )
}

/** The shared slots under the names compiled callers use. */
object ComposableSingletons {
    // A property, not a nested object: a nested RecentlyPlayedScreenKt would take the JVM name
    // ComposableSingletons$RecentlyPlayedScreenKt, which the Compose compiler gives to the class it
    // generates for RecentlyPlayedScreen.kt.
    val RecentlyPlayedScreenKt = RecentlyPlayedScreenSlots
}

/** The recently played screen's shared slots that other files use. */
object RecentlyPlayedScreenSlots {
    val lambda_2: @Composable () -> Unit get() = lambda2
    val lambda_4: @Composable RowScope.() -> Unit get() = lambda4
}
