/*
 * Supplies the trailing toolbar actions for the two root routes that have one. Home gets a search
 * button, and blog gets a filter button that shows the active filter count as a badge. Any other
 * route adds nothing to the row.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tune
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.ToolbarIconButton

@Composable
internal fun RowScope.RootTopAppBarActions(
    route: String,
    onSearchClick: () -> Unit,
    onBlogFilterClick: () -> Unit,
    blogActiveFilterCount: Int,
) {
    // Routes are matched as exact strings, so a route carrying arguments falls to else.
    when (route) {
        "home" -> {
            ToolbarIconButton(
                imageVector = Icons.Rounded.Search,
                contentDescription = tx("nav.0da0a4", "\u062c\u0633\u062a\u062c\u0648"),
                onClick = onSearchClick
            )
        }

        "blog" -> {
            ToolbarIconButton(
                imageVector = Icons.Rounded.Tune,
                contentDescription = tx(
                    "nav.3c3025",
                    "\u062c\u0633\u062a\u062c\u0648 \u0648 \u0641\u06cc\u0644\u062a\u0631 \u0648\u0628\u0644\u0627\u06af"
                ),
                onClick = onBlogFilterClick,
                badgeCount = blogActiveFilterCount
            )
        }

        else -> Unit
    }
}
