/*
 * Supplies ready-made composable lambdas for the archive screen: a centered spinner list item, an
 * upward arrow icon and a retry label. Each lambda is stored as a val inside nested objects, so it
 * is built once and the same instance is handed out on every recomposition instead of a new one
 * each time.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppPrimary

internal object ComposableSingletons {
    /**
     * Groups the lambdas used by the archive screen so they are reached through one namespace.
     */
    internal object ArchiveScreenKt {
        // Centered progress indicator shown as a list item while more entries load
        val loadingItem: @Composable LazyItemScope.() -> Unit = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The 24dp spinner sits in a full-width row with 18dp padding above and below, so
                // the item is 24 + 36 = 60dp tall.
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
        }
        /**
         * The arrow has no text of its own, so its content description gives screen readers a
         * label, which comes from tx with a key and a literal string.
         */
        val scrollToTopIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Rounded.KeyboardArrowUp,
                contentDescription = tx(
                    "archive.1e1121",
                    "\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0628\u0627\u0644\u0627"
                )
            )
        }
        /**
         * The RowScope receiver matches the content slot of Material3 buttons, so this lambda can
         * be passed straight in as a button's content.
         */
        val retryButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                text = tx(
                    "archive.5bdddf",
                    "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647"
                ),
                color = AppPrimary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
