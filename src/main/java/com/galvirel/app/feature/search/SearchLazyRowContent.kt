@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.feature.blog.BlogArticleItem
import com.galvirel.app.feature.blog.BlogSheetTermRail2
import com.galvirel.app.feature.home.HomeItemKey

/** Fills a LazyRow with one of three item layouts, chosen by [variant]. */
class SearchLazyRowContent(
    val tabs: List<Any?>,
    val query: String,
    val onActive: (Any?) -> Any?,
    val variant: Int,
) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? {
        // Throws ClassCastException unless given a LazyListIntervalContent.
        val lazyRow = receiver as LazyListIntervalContent
        when (variant) {
            0 -> {
                // The item count comes from tabs.size, so an empty list adds no entries; the
                // content lambda gets the same variant number.
                lazyRow.items(tabs.size, SearchTabsItemsDefault2(HomeItemKey(25), tabs, 0), SearchTabsItemsDefault3(0, tabs), ComposableLambdaImpl(SearchTabsItemsDefault4(tabs, query, onActive, 0), true, -632812321))
            }
            1 -> {
                val collaborators = tabs
                // Only variant 1 puts a header item before the list entries.
                lazyRow.item(content = ComposableLambdaImpl(BlogArticleItem(query, 4, onActive), true, -2137530513))
                BlogSheetTermRail2.INSTANCE
                lazyRow.items(collaborators.size, SearchScreenItemsDefault3(7, collaborators), SearchScreenItemsDefault3(collaborators, 8, false), ComposableLambdaImpl(SearchTabsItemsDefault4(collaborators, query, onActive, 1), true, -632812321))
            }
            else -> {
                val tracks = tabs
                lazyRow.items(tracks.size, SearchTabsItemsDefault2(HomeItemKey(7), tracks, 8), SearchScreenItemsDefault3(tracks, 16, false), ComposableLambdaImpl(SearchTabsItemsDefault4(tracks, query, onActive, 2), true, -632812321))
            }
        }
        return Unit
    }
}
