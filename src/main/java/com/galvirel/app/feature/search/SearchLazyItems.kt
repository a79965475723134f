package com.galvirel.app.feature.search

import com.galvirel.app.ui.components.ComposableSlot2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Key factory of a lazy list built from [items]: the index's key is what [itemKey] gives for the
 * item at that index. [classId] only tells the call sites apart.
 */
class SearchTabsItemsDefault2(
    private val itemKey: (Any?) -> Any?,
    private val items: List<*>,
    private val classId: Int,
) : (Int) -> Any {
    // A null key would make LazyColumn fall back to the index, so the key lambda must not give one.
    override fun invoke(index: Int): Any = itemKey(items[index])!!
}

/** The same key factory, under the name the player and video lists use. */
typealias SearchTabsItems = SearchTabsItemsDefault2

/** The same key factory, under the name the collection and blog lists use. */
typealias `SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2` = SearchTabsItemsDefault2

/**
 * Content type factory of a lazy list built from [items]. Built with the class id first, it is
 * the per-item lookup of [SearchScreenItemLambda3] for that list; built with the list first (and
 * `false`), every item has no content type.
 */
class SearchScreenItemsDefault3(
    private val items: List<*>,
    private val classId: Int,
    private val lookup: Boolean,
) : (Int) -> Any? {
    constructor(classId: Int, items: List<*>) : this(items, classId, true)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? =
        if (lookup) {
            SearchScreenItemLambda3(classId, items as List<Any>)(index)
        } else {
            // The item is still read, so an index outside the list throws as in the lookup.
            items[index]
            null
        }
}

/** The same factory, under the name the video screen's blog list uses. */
typealias SearchItemsKeyFactory = SearchScreenItemsDefault3

/** The same factory, under the name the collection and blog lists use. */
typealias `SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3` = SearchScreenItemsDefault3

/**
 * Item content of the chip rows (search tabs, blog terms and playlist filters): the chip of
 * [SearchTabsItemContent] for each index, selected when its key is [selectedKey].
 */
class SearchTabsItemsDefault4(
    private val items: List<*>,
    private val selectedKey: String,
    private val onSelect: (Any?) -> Any?,
    private val classId: Int,
) : ComposableSlot2<LazyItemScope, Int>() {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        SearchTabsItemContent(items as List<Any>, selectedKey) { onSelect(it) }(scope, index)
    }
}

/**
 * Item content of the search, artist and blog lists: the row of [SearchScreenItemLambda4] for
 * [classId] (genre cards, a followed artist or a blog post) at each index of [items]. The scope is
 * not read, so the same content serves a lazy list and the artists grid.
 */
class SearchItemsContent(
    private val classId: Int,
    private val items: List<*>,
    private val onOpen: (Any?) -> Any?,
) : ComposableSlot2<Any, Int>() {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content(scope: Any, index: Int) {
        SearchScreenItemLambda4(classId, items as List<Any>) { onOpen(it) }(index)
    }
}
