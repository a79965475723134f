/*
 * Acts as a one-argument callback whose behaviour is fixed when it is built: variant 0 handles
 * typed query text, and any other variant fills a lazy list with the search history. For text, the
 * query goes to viewModel.onQueryChange, the tab state is forced back to "all" and any error held
 * in the state flow is cleared. For a list, a header item comes first, followed by one item per
 * history entry. Both paths return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.feature.blog.BlogScreenBlogArticleLambda
import com.galvirel.app.feature.home.HomeScreenLambda2
import kotlinx.coroutines.flow.update

/**
 * The two public constructors take the same types in swapped order, so the order of viewModel and
 * state alone picks variant 0 or variant 1.
 */
class SearchInputHandler private constructor(
    val viewModel: SearchViewModel,
    val state: SearchUiState,
    val tabState: MutableState<String>,
    val variant: Int,
) : (Any?) -> Any? {

    /** Builds the search history list. */
    constructor(state: SearchUiState, viewModel: SearchViewModel, tabState: MutableState<String>) : this(viewModel, state, tabState, 1)

    /** Handles a change of the query text. */
    constructor(viewModel: SearchViewModel, state: SearchUiState, tabState: MutableState<String>) : this(viewModel, state, tabState, 0)

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val text = arg as String
                viewModel.onQueryChange(text)
                if (tabState.value != "all") {
                    tabState.value = "all"
                }
                // The error is read from the state snapshot captured at construction, not from the
                // live flow value.
                if (state.error != null) {
                    viewModel._uiState.update { it.copy(error = null) }
                }
            }
            else -> {
                val lazyColumn = arg as LazyListIntervalContent
                val searchViewModel = viewModel
                lazyColumn.item(content = composable<@Composable LazyItemScope.() -> Unit>(ComposableLambdaImpl(-522610583, true, BlogScreenBlogArticleLambda(9, searchViewModel))))
                val history = state.history
                // The item count and every item lambda share the same history list, so index n
                // maps to the same entry everywhere.
                lazyColumn.items(history.size, SearchTabsItemsDefault2(HomeScreenLambda2(26), history, 19), SearchScreenItemsDefault3(history, 28, false), composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, SearchHistoryItemContent(history, searchViewModel, tabState, 3))))
            }
        }
        return Unit
    }
}
