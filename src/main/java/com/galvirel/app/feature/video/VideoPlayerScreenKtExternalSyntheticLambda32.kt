/*
 * Three callers share one callback and one MutableState, and classId picks the mode. The state
 * holds a Boolean in mode 0, a BlogUiState in mode 1 and a String otherwise, and each branch casts
 * it to match. Every branch returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.feature.blog.BlogScreenItem
import com.galvirel.app.feature.blog.BlogUiState
import com.galvirel.app.feature.blog.ComposableSingletons
import com.galvirel.app.feature.profile.toAsciiDigits
import com.galvirel.app.feature.search.SearchItemsContent
import com.galvirel.app.feature.search.SearchItemsKeyFactory

// 0: picks an index and closes; 1: fills the blog list; else: takes a six-digit code.
public class VideoPlayerScreenKtExternalSyntheticLambda32(public val callback: Function1<Any?, Any?>, public val state: MutableState<Any?>, public val classId: Int) : Function1<Any?, Any?> {
    /**
     * Callers that build the blog list use this argument order; it stores the callback first and
     * fixes classId at 1.
     */
    public constructor(state: MutableState<Any?>, callback: Function1<Any?, Any?>) : this(callback, state, 1)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val index = p1 as Int
                callback.invoke(index)
                // The callback runs before the state turns false, so if the callback reads that
                // state it still sees true.
                state.value = false
                return Unit
            }
            1 -> {
                val listContent = p1 as LazyListIntervalContent
                if ((state.value as BlogUiState).posts.isEmpty()) {
                    listContent.item("empty", content = ComposableSingletons.emptyPostsContent)
                } else {
                    // posts is read once, so the count, key factory, content-type factory and item
                    // content all use one list even if the state changes in between.
                    val posts = (state.value as BlogUiState).posts
                    val postKey = BlogScreenItem.INSTANCE
                    val size = posts.size
                    val keyFactory = SearchItemsKeyFactory(5, posts)
                    val contentTypeFactory = SearchItemsKeyFactory(posts, 6, false)
                    val itemContent = SearchItemsContent(2, posts, callback)
                    listContent.items(size, keyFactory, contentTypeFactory, ComposableLambdaImpl(itemContent, true, -632812321))
                }
                // The loading-more row is appended after either the empty row or the posts, so it
                // always comes last.
                if ((state.value as BlogUiState).isLoadingMore) {
                    listContent.item("loading-more", content = ComposableSingletons.loadingMoreContent)
                }
                return Unit
            }
            else -> {
                val next = p1 as String
                // take(6) caps the stored text at six characters. If toAsciiDigits returns
                // 1234567, the state becomes 123456 and the callback receives it; a five-character
                // result only updates the state. Every edit that leaves six characters calls the
                // callback again.
                state.value = toAsciiDigits(next).take(6)
                if ((state.value as String).length == 6) {
                    callback.invoke(state.value as String)
                }
                return Unit
            }
        }
    }
}
