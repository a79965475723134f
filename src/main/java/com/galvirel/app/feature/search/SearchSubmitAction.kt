/*
 * Submits the query read from the state flow at call time for variant 0, and clears the history
 * for any other variant.
 */
package com.galvirel.app.feature.search

class SearchSubmitAction(
    val viewModel: SearchViewModel,
    val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> viewModel.submit(viewModel._uiState.value.query)
            else -> viewModel.clearHistory()
        }
        return Unit
    }
}
