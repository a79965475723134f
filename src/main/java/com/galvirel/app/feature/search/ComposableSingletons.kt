/*
 * Holds composable lambdas as stored values of an object, so each lambda is created once and can
 * be passed as slot content. Three take a LazyItemScope receiver and serve as lazy list items: a
 * section title, a skeleton genre grid and an empty-state message. The other three fill search bar
 * slots: the hint row, the search button label and a clear icon. No state is shared and the
 * lambdas can be used in any order.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appMuted

// Shared composable content used by the search screen's list items and search bar.
internal object ComposableSingletons {
    /**
     * The LazyItemScope receiver means this can only be invoked as item content inside a lazy
     * list.
     */
    val itemTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tx("search.77501d", "سبک های موسیقی"),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Full width makes the skeleton grid span the whole list row.
     */
    val itemGenreGrid: @Composable LazyItemScope.() -> Unit = {
        GenreSkeletonGrid(Modifier.fillMaxWidth())
    }

    val emptyMessage: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tx("search.caf5ff", "سبک\u200cهای موسیقی هنوز بارگذاری نشده\u200cاند"),
            modifier = Modifier.padding(top = 6.dp),
            color = appMuted,
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    val hintRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the icon as decorative, since the text next to it
            // carries the meaning.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = Color(0xFF131313),
            )
            // Arrangement.Start follows layout direction, so in a right-to-left layout the icon
            // sits at the right edge.
            Spacer(Modifier.width(12.dp))
            Text(
                text = tx("search.903242", "چی میخواهید گوش کنید؟"),
                color = Color(0xFF3F3F46),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }

    /**
     * spacedBy(4.dp) sets the gap between icon and label, so no Spacer is needed here.
     */
    val searchButtonContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icon and label use onPrimary, so this content expects a primary-colored
            // container behind it.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
            Text(
                text = tx("search.0da0a4", "جستجو"),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    /**
     * This icon has no text beside it, so it carries its own content description.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = tx("search.e85e2c", "حذف از تاریخچه"),
            tint = appMuted,
        )
    }
}
