/*
 * Loads one post by the postId saved-state argument and exposes the result as a StateFlow of
 * BlogDetailUiState. Loading starts in init and runs again whenever load is called. Each run first
 * resets to a loading state, then sets either the fetched detail or an error message built from
 * two tx texts.
 */
package com.galvirel.app.feature.blog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.network.toUiErrorMessage
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BlogDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: BlogRepository,
) : ViewModel() {
    /**
     * Read as Number so that an Int or a Long stored under the key both work; a missing key throws
     * during construction.
     */
    private val postId = checkNotNull(savedStateHandle.get<Number>("postId")).toLong()
    private val _state = MutableStateFlow(BlogDetailUiState())
    val state = _state.asStateFlow()

    init {
        // Runs once per ViewModel instance, so the post is not refetched while the ViewModel
        // lives, unless load is called again after an error.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Replacing the whole state clears any old detail or error. Runs are not cancelled, so
            // the last one to finish sets the final state.
            _state.value = BlogDetailUiState(isLoading = true)
            // Any exception from the repository becomes an error state and does not fail the
            // coroutine.
            runCatching { repository.post(postId) }
                .onSuccess { detail ->
                    _state.value = BlogDetailUiState(isLoading = false, detail = detail)
                }
                .onFailure {
                    _state.value =
                        BlogDetailUiState(
                            isLoading = false,
                            error =
                                it.toUiErrorMessage(
                                    tx(
                                        "blog.2ce4ac",
                                        "خطا در نوشته",
                                    ),
                                    tx(
                                        "blog.21ae0a",
                                        "نمایش این نوشته امکان\u200cپذیر نیست."
                                    )
                                )
                        )
                }
        }
    }
}
