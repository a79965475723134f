package com.galvirel.app.feature.collection

import com.galvirel.app.ui.haptics.AppHaptics

class CollectionScreenKtExternalSyntheticLambda12(
    val isActive: Boolean,
    val haptics: AppHaptics,
    val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // The haptic effect depends on the current state before the action runs.
        if (isActive) {
            haptics.fire(AppHaptics.Effect.TICK, 4)
        } else {
            haptics.fire(AppHaptics.Effect.CLICK, 6)
        }
        onClick()
    }
}
