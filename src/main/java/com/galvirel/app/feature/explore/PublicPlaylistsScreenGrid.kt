/*
 * Lays out the public playlist results: with no items it shows a single empty-state row, otherwise
 * a fixed-column lazy grid of content cards driven by the caller's grid state. A card tap goes to
 * onContentClick, and the menu button stores the tapped item in sheetItemState, replacing any item
 * stored before.
 */
package com.galvirel.app.feature.explore

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.feature.blog.BlogScreenBlogArticleLambda
import com.galvirel.app.feature.home.HomeScreenLambda2
import com.galvirel.app.ui.components.ContentCard
import com.galvirel.app.ui.navigation.LocalBottomChromeInset

/**
 * Holds no state of its own; the column count, the scroll state and the sheet item all come in
 * from the caller.
 */
@Composable
internal fun PublicPlaylistsScreenGrid(
    state: PublicPlaylistsUiState,
    gridColumns: Int,
    gridState: LazyGridState,
    onContentClick: (ContentSummary) -> Unit,
    sheetItemState: MutableState<ContentSummary?>,
) {
    // The empty check chooses the layout, so gridState is attached to a grid only while at least
    // one item is loaded.
    if (state.items.isEmpty()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The empty state names the applied query when there is one.
            item(content = composable<@Composable LazyItemScope.() -> Unit>(BlogScreenBlogArticleLambda(4, state)))
        }
    } else {
        // With two columns, 20 dp side padding and 12 dp gaps, each card is half of the width
        // minus 52 dp; keys taken from items must be unique, since the lazy grid rejects a
        // repeated key.
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumns),
            state = gridState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 8.dp,
                end = 20.dp,
                bottom = 24.dp + LocalBottomChromeInset.current,
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Keys come from the item, so cards keep their identity when later pages are appended.
            // A playlist opens its detail screen; its menu opens the sheet.
            items(
                items = state.items,
                key = HomeScreenLambda2(28) as (ContentSummary) -> Any,
            ) { item ->
                ContentCard(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onContentClick(item) },
                    onMoreClick = { sheetItemState.value = item },
                )
            }
        }
    }
}
