/*
 * Captures one BlogArticle call's arguments so the composer can run BlogArticle again with them;
 * invoke passes the stored flags to runComposable, whose block calls BlogArticle with the stored
 * values in field order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable

/** Restart lambda that re-runs `BlogArticle` on recomposition. */
class BlogScreenLambda3(
    val detail: BlogPostDetail,
    val listState: LazyListState,
    val onOpenTag: (BlogTerm) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onTitlePositioned: (Float) -> Unit,
    val onOpenPost: (Long) -> Unit,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // The lowest bit of changed is set before the flags go to updateChangedFlags, so it is set
        // on every invocation whatever changed held.
        p1.runComposable(updateChangedFlags(changed or 1)) {
        BlogArticle(
            detail,
            listState,
            onOpenTag,
            onLinkClick,
            onTitlePositioned,
            onOpenPost,
        )
        }
    }
}
