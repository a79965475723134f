package com.galvirel.app.feature.profile

/**
 * Returns only after hide() completes, so callers act once hidden.
 */
internal suspend fun androidx.compose.material3.SheetState.hideThen() {
    hide()
}
