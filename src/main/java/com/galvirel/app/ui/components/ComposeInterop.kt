package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in this composer. Compiled composable code (restart lambdas, slot classes that
 * receive the composer as an argument) uses it to reach composable functions; [changed] are the
 * change flags handed to [content], 1 forcing it to run.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.runComposable(changed: Int = 1, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, changed)
}
