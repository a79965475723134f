package com.galvirel.app.ui.haptics

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Compose [HapticFeedback] that routes every request, whatever its type, through [AppHaptics.tap]
 * so the system toggle and device capability checks apply.
 */
class AppHapticFeedback(val haptics: AppHaptics) : HapticFeedback {
    /**
     * The requested type is ignored, so every Compose haptic plays the same CLICK through tap().
     */
    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) = haptics.tap()
}
