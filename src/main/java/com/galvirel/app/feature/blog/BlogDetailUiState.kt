/*
 * Screen state for one post; the defaults describe the first load, before any detail or error.
 */
package com.galvirel.app.feature.blog

import com.galvirel.app.core.network.UiErrorMessage

data class BlogDetailUiState(
    val isLoading: Boolean = true,
    val detail: BlogPostDetail? = null,
    val error: UiErrorMessage? = null,
)
