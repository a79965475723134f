/*
 * Resets the count to 0, then adds one every 90 ms until it reaches 9, which takes about 810 ms.
 */
package com.galvirel.app.feature.intro

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun typewriteAppName(visibleChars: MutableState<Int>) {
    visibleChars.value = 0
    while (visibleChars.value < 9) {
        delay(90L)
        visibleChars.value += 1
    }
}
