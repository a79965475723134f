/*
 * Sets started to true once enterSettled holds, and never resets it to false.
 */
package com.galvirel.app.feature.webpage

import androidx.compose.runtime.MutableState

internal suspend fun webPageEnterEffect(
    enterSettled: Boolean,
    started: MutableState<Boolean>,
) {
    if (enterSettled) started.value = true
}
