package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One picture of a playlist collage. */
@Composable
fun CollageCell(url: String, modifier: Modifier) {
    Artwork(url = url, modifier = modifier)
}
