/*
 * Acts as a LazyRow content callback that adds items from tabs in one of three layouts. Variant 0,
 * and any variant other than 1, adds one item per element. Variant 1 first adds a leading item
 * built from query and onActive, then one item per element. In every layout the item count is
 * tabs.size, and each item lambda gets the same list together with query and onActive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.feature.blog.BlogArticleLambda
import com.galvirel.app.feature.blog.SheetTermRailIdRef
import com.galvirel.app.feature.home.HomeScreenLambda2

/** Fills a LazyRow with one of three item layouts, chosen by [variant]. */
class SearchLazyRowContent(
    val tabs: List<Any?>,
    val query: String,
    val onActive: (Any?) -> Any?,
    val variant: Int,
) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? {
        // The cast throws ClassCastException if the receiver is not a LazyListIntervalContent.
        val lazyRow = receiver as LazyListIntervalContent
        when (variant) {
            0 -> {
                lazyRow.items(tabs.size, SearchTabsItemsDefault2(HomeScreenLambda2(25), tabs, 0), SearchScreenItemsDefault3(0, tabs), composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, SearchTabsItemsDefault4(tabs, query, onActive, 0))))
            }
            1 -> {
                val collaborators = tabs
                // This leading item pushes the collaborators down, so the row holds
                // collaborators.size + 1 entries; for three collaborators it holds four.
                lazyRow.item(content = composable<@Composable LazyItemScope.() -> Unit>(ComposableLambdaImpl(-2137530513, true, BlogArticleLambda(query, 4, onActive))))
                SheetTermRailIdRef.INSTANCE
                lazyRow.items(collaborators.size, SearchScreenItemsDefault3(7, collaborators) as (Int) -> Any, SearchScreenItemsDefault3(collaborators, 8, false), composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, SearchTabsItemsDefault4(collaborators, query, onActive, 1))))
            }
            else -> {
                val tracks = tabs
                lazyRow.items(tracks.size, SearchTabsItemsDefault2(HomeScreenLambda2(7), tracks, 8), SearchScreenItemsDefault3(tracks, 16, false), composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, SearchTabsItemsDefault4(tracks, query, onActive, 2))))
            }
        }
        return Unit
    }
}
