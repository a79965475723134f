package com.galvirel.app.ui.components

import com.galvirel.app.ui.haptics.AppHaptics

// Used by both the favourite and the follow rows: a tick when the toggle is being undone, a click otherwise.
class ContentOptionsSheetActionLambda(
    private val isLiked: Boolean,
    private val haptics: AppHaptics,
    private val onToggleFavorite: () -> Unit,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    /**
     * Every sheet row fires the haptic first, then runs the action, then calls onDismiss. Keep the
     * toggle ahead of the dismiss.
     */
    override operator fun invoke() {
        if (isLiked) {
            haptics.fire(
            AppHaptics.Effect.TICK,
            4,
          )
        } else {
            haptics.fire(
            AppHaptics.Effect.CLICK,
            6,
          )
        }
        onToggleFavorite()
        onDismiss()
    }
}
