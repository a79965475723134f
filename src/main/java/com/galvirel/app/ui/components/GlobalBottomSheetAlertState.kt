/*
 * Holds the alert requested for display, and Compose readers of config recompose whenever it is
 * set or cleared.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GlobalBottomSheetAlertState(val scope: CoroutineScope) {
    var config: GlobalBottomSheetAlertConfig? by mutableStateOf(null)

    fun hide() {
        // Clearing is posted to scope, so config stays set until that coroutine runs.
        scope.launch {
            config = null
        }
    }
}
