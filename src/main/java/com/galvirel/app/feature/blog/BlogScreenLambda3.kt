@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.core.model.ContentSummary
import okio.Okio

/** Restart lambda that re-runs `BlogArticle` on recomposition. */
class BlogScreenLambda3(
    val detail: BlogPostDetail,
    val listState: LazyListState,
    val onSelectPost: (String) -> Unit,
    val onArtistClick: (ContentSummary) -> Unit,
    val onBackClick: (Any?) -> Unit,
    val onShareClick: (Any?) -> Unit,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // Setting the lowest flag bit with changed or 1 makes the runtime re-run BlogArticle
        // instead of skipping it.
        Okio.BlogArticle(
            detail,
            listState,
            onSelectPost,
            onArtistClick,
            onBackClick,
            onShareClick,
            p1,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
