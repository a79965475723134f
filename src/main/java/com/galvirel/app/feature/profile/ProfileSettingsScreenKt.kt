package com.galvirel.app.feature.profile

/**
 * Returns only after hide() completes, so callers act once hidden.
 */
internal suspend fun androidx.compose.material3.SheetState.hideThen() {
    hide()
}

/**
 * A coroutine body that hides the sheet; a job running it completes once the sheet is hidden, so
 * its completion handler can then drop the sheet. The continuation argument is not used.
 */
internal class ProfileSettingsHideThen(
    private val sheetState: androidx.compose.material3.SheetState,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        sheetState.hideThen()
    }
}
