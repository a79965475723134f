/*
 * Fills a lazy list with one item per entry of a section's items, drawing each one through
 * ArtistSectionItemContent. That drawer also receives the click callback, the section and the
 * selected-item state. classId picks between two variants, which differ only in the number given
 * to SearchScreenItemsDefault3 (3 or 10) and the variant number given to ArtistSectionItemContent
 * (0 or 1).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.search.SearchScreenItemsDefault3

class ArtistScreenKtExternalSyntheticLambda12(
    val section: ContentSection,
    val onItemClick: Function2<ContentSummary, PlaybackQueueContext, Unit>,
    val selectedItem: MutableState<ContentSummary?>,
    val classId: Int,
) : Function1<LazyListIntervalContent, Unit> {

    /**
     * An empty section.items gives a count of zero, so no items are added to the list.
     */
    override fun invoke(content: LazyListIntervalContent) {
        when (classId) {
            0 -> {
                // No key function is passed to items, so the lazy list identifies these entries by
                // position, and per-item state follows the index rather than the item.
                val sectionItems = section.items
                val size = sectionItems.size
                val contentTypes = SearchScreenItemsDefault3(sectionItems, 3, false)
                val itemContent = ArtistSectionItemContent(sectionItems, onItemClick, section, selectedItem, 0)
                content.items(size, null, contentTypes, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
            }
            else -> {
                // This branch matches branch 0 except for the numbers 10 and 1 in the two calls
                // below.
                val sectionItems = section.items
                val size = sectionItems.size
                val contentTypes = SearchScreenItemsDefault3(sectionItems, 10, false)
                val itemContent = ArtistSectionItemContent(sectionItems, onItemClick, section, selectedItem, 1)
                content.items(size, null, contentTypes, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
            }
        }
    }
}
