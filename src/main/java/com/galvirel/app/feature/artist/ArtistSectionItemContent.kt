/*
 * Renders one entry of a lazy list as a ContentCard: it takes the item at the given index, builds
 * remembered more and click actions, and passes them to the card. classId picks one of two
 * branches. The branches differ in the image height and in the trailing integer each one hands to
 * ArchiveSelectAction and ContentRailItemClick.
 */
package com.galvirel.app.feature.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember


import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.archive.ArchiveSelectAction
import com.galvirel.app.feature.home.ContentRailItemClick
import com.galvirel.app.ui.components.ContentCard

// classId 0 renders cards with the default image height; any other value uses a fixed height of 132.
internal class ArtistSectionItemContent(
    private val items: List<ContentSummary>,
    private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    private val section: ContentSection,
    private val sheetItem: MutableState<ContentSummary?>,
    private val classId: Int
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // List indexing throws IndexOutOfBoundsException, so the lazy list must only call this
        // with an index below items.size.
        val item = items[index]
        when (classId) {
                0 -> {
                    // Keyed only on item, so the action object is reused across recompositions and
                    // rebuilt only when the item changes.
                    val value = remember(item) { ArchiveSelectAction(item, sheetItem, 2) }
                    // Keyed on every value the click action captures, so a new callback, item or
                    // section produces a fresh action.
                    val clickAction = remember(onContentClick, item, section) {
                        ContentRailItemClick(onContentClick, item, section, 1)
                    }
                    ContentCard(
                        item = item,
                        onMoreClick = value,
                        onClick = clickAction
                    )
                }
                else -> {
                    val value = remember(item) { ArchiveSelectAction(item, sheetItem, 3) }
                    val clickAction = remember(onContentClick, item, section) {
                        ContentRailItemClick(onContentClick, item, section, 2)
                    }
                    ContentCard(
                        item = item,
                        imageHeight = 132,
                        onMoreClick = value,
                        onClick = clickAction
                    )
                }

            }
        }
}
