@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galvirel.app.feature.archive.ArchiveListEmptyItem

/**
 * Lambdas of the list screens around [ContentListRow]. classId 1 is a list's content with only the
 * empty-archive item, whose action is [action]; any other classId runs [action] when called, e.g.
 * once a sheet's hide job completes.
 */
class ContentListRowLambda(
    private val classId: Int,
    private val action: () -> Unit,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (classId) {
            1 -> (p1 as LazyListScope).item(
                key = "empty",
                content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1_204_719_355, true, ArchiveListEmptyItem(0, action))),
            )
            else -> action()
        }
    }
}
