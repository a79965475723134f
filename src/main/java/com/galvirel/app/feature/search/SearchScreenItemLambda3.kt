/*
 * Maps a list index to a per-item value for one of several lists, with classId fixed at
 * construction choosing the branch. Only classIds 5 and 7 produce a value, read from the item
 * through a property reference, and every other classId returns null.
 */
package com.galvirel.app.feature.search

import com.galvirel.app.feature.blog.BlogIdProperty
import com.galvirel.app.feature.blog.SheetTermRailIdRef

// Per-index lookup for lazy list items; classId selects which list it serves.
internal class SearchScreenItemLambda3(
    private val classId: Int,
    private val items: List<Any>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        when (classId) {
            0 -> {
                // Reading the element still throws IndexOutOfBoundsException for an index outside
                // items, even though null is returned.
                items[index]
                return null
            }
            1 -> {
                items[index]
                return null
            }
            2 -> {
                items[index]
                return null
            }
            3 -> {
                items[index]
                return null
            }
            4 -> {
                items[index]
                return null
            }
            5 -> {
                var item = items[index]
                // Branches 5 and 7 pass the element as is, without a cast.
                return BlogIdProperty.INSTANCE.get(item)
            }
            6 -> {
                items[index]
                return null
            }
            7 -> {
                var item = items[index]
                return SheetTermRailIdRef.INSTANCE.get(item)
            }
            else -> {
                items[index]
                return null
            }
        }
    }
}
