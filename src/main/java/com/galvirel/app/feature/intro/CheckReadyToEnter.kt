/*
 * Calls onFinished once per call, and only when the current intro state is ready to enter main.
 */
package com.galvirel.app.feature.intro

import androidx.compose.runtime.MutableState

internal fun checkReadyToEnter(
    state: MutableState<IntroUiState>,
    onFinished: () -> Unit,
) {
    if (state.value.isReadyToEnterMain) onFinished()
}
