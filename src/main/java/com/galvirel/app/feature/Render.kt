package com.galvirel.app.feature

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs a composable [content] block from a plain (Composer, Int) function, with [changed] as the
 * block's changed flags: the way the runtime runs a restart lambda with the composer it passes in.
 */
@Suppress("UNCHECKED_CAST")
fun render(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}
