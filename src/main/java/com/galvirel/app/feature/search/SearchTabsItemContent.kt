/*
 * Draws one chip from a mixed list, choosing its look by the item's runtime type. The caller
 * passes the items, the identifier of the selected chip and a select callback. invoke reads the
 * item at the given index and compares its identifier with selectedKey to pick the selected
 * colors. On tap it hands the item itself back through onSelect, so the caller must check its
 * type. Items of any other type draw nothing, since the when has no else branch.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.feature.blog.BlogFilterChip
import com.galvirel.app.feature.blog.BlogTerm
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appTextPrimary

// Lazy row item content for the chip rows: search tabs, blog terms and playlist filters.
internal class SearchTabsItemContent(
    private val items: List<Any>,
    private val selectedKey: String,
    private val onSelect: (Any) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or the lookup throws.
        when (val item = items[index]) {
            is SearchTab -> {
                // Tabs match on key: for example, key "all" with selectedKey "all" gives a white
                // pill with black text.
                val selected = item.key == selectedKey
                // A 999 dp radius is clamped to half the chip height, giving fully round ends.
                val itemShape = RoundedCornerShape(999.dp)
                val itemColor = if (selected) Color.White else appSurface
                val itemBorderColor = if (selected) Color.White else appBorder
                // remember keeps one click lambda per onSelect and item pair, so recomposition
                // reuses it rather than building a new one.
                Surface(
                    modifier = Modifier.clickable(onClick = remember(onSelect, item) {
                        { onSelect(item) }
                    }),
                    shape = itemShape,
                    color = itemColor,
                    border = BorderStroke(1.dp, itemBorderColor),
                ) {
                    Text(
                        text = item.label,
                        color = if (selected) Color.Black else appTextPrimary,
                    )
                }
            }
            is BlogTerm -> {
                // Blog terms match on slug rather than key, and the label adds the count: name
                // News with count 12 shows "News (12)".
                BlogFilterChip(
                    label = "${item.name} (${item.count})",
                    selected = selectedKey == item.slug,
                    onClick = remember(onSelect, item) { { onSelect(item) } },
                )
            }
            is PlaylistFilterOption -> {
                // Playlist filters mark the selection with a primary color fill and white text.
                val selected = item.key == selectedKey
                val itemShape = RoundedCornerShape(999.dp)
                val itemColor = if (selected) appPrimary else appSurface
                val itemBorderColor = if (selected) appPrimary else appBorder
                // Clipping before clickable keeps the click ripple inside the rounded shape.
                val itemModifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .clickable(onClick = remember(onSelect, item) { { onSelect(item) } })
                Surface(
                    modifier = itemModifier,
                    shape = itemShape,
                    color = itemColor,
                    border = BorderStroke(1.dp, itemBorderColor),
                ) {
                    Text(
                        text = item.label,
                        color = if (selected) Color.White else appTextPrimary,
                    )
                }
            }
        }
    }

}
