/*
 * Wraps composable content for lazy grids and slot lambdas. One helper makes a grid item span the
 * whole row. Three factories each turn a plain composable into a lambda that places the content in
 * a Box: two take PaddingValues and apply them, and one runs in an AnimatedVisibilityScope with a
 * fixed top gap.
 */
package com.galvirel.app.feature.userprofile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Adds an item that spans every column of the grid.
internal fun LazyGridScope.fullWidth(content: @Composable () -> Unit) {
    // maxLineSpan is the number of columns in the current line, so with 3 columns the item gets
    // span 3 and sits alone on its row.
    item(span = { GridItemSpan(maxLineSpan) }) {
        content()
    }
}

/**
 * Padding is applied after fillMaxSize, so the Box fills the space it is given and the content is
 * inset by innerPadding.
 */
internal fun paddedContent(content: @Composable () -> Unit): @Composable (PaddingValues) -> Unit = { innerPadding ->
    Box(Modifier.fillMaxSize().padding(innerPadding)) {
        content()
    }
}

/**
 * The navigation bar inset is added on top of innerPadding.
 */
internal fun navigationBarsPaddedContent(content: @Composable () -> Unit): @Composable (PaddingValues) -> Unit =
    { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding).navigationBarsPadding()) {
            content()
        }
    }

/**
 * The AnimatedVisibilityScope receiver is not used inside. The Box fills only the width, not the
 * height.
 */
internal fun topPaddedContent(content: @Composable () -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(top = 14.dp)) {
        content()
    }
}
