package com.galvirel.app.ui.haptics

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.annotation.RequiresApi

/**
 * Haptic-effect player that only plays when the device has a vibrator and the
 * system-wide haptic-feedback toggle (`haptic_feedback_enabled`) is on.
 *
 * The [Vibrator] is tried first: predefined [VibrationEffect]s on API 29+, raw
 * millisecond vibrations below. If that call fails, [View.performHapticFeedback]
 * is used as a fallback.
 *
 * The vibrator service is resolved once per [rememberAppHaptics] instance
 * and reused across all triggered effects.
 */
class AppHaptics(
    val view: View,
    val vibrator: Vibrator?,
) {
    enum class Effect { CLICK, HEAVY, TICK, DOUBLE }

    fun tap() = fire(Effect.CLICK, HapticFeedbackConstants.KEYBOARD_TAP)

    fun fire(
        effect: Effect,
        viewFallbackConstant: Int,
    ) {
        // Guaranteed-no-op when the OS toggle is off.
        if (!isSupported || !view.isSystemHapticEnabled) return
        // This is set only when the vibrator call returns normally; a null vibrator or a thrown
        // exception leaves it false and triggers the view fallback.
        var done = false
        vibrator?.let { v ->
            runCatching {
                // Predefined effects need API 29, so older devices get a fixed-length vibration
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    v.vibrate(effect.preset())
                } else {
                    @Suppress("DEPRECATION")
                    v.vibrate(effect.legacyMs())
                }
            }.onSuccess { done = true }
        }
        if (!done) {
            // FLAG_IGNORE_VIEW_SETTING lets the view play even when its own haptic flag is off;
            // the system toggle was already checked above.
            view.performHapticFeedback(viewFallbackConstant, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
        }
    }

    /** True only when a vibrator is available and has a hardware motor. */
    val isSupported: Boolean = vibrator?.hasVibrator() == true

    /** System haptic-feedback toggle; treated as on when it can't be read. */
    private val View.isSystemHapticEnabled: Boolean
        get() =
            runCatching {
                // A missing setting defaults to 1, so it reads as enabled.
                Settings.System.getInt(context.contentResolver, "haptic_feedback_enabled", 1) != 0
            }.getOrDefault(true)

    private companion object {
        /** Pre-API-29 fallback: predefined effects are unavailable, so use a raw ms vibration. */
        fun Effect.legacyMs(): Long =
            when (this) {
                // Below API 29, CLICK and TICK share the same 12 ms pulse, so they feel identical
                // there.
                Effect.CLICK -> 12L
                Effect.HEAVY -> 22L
                Effect.TICK -> 12L
                Effect.DOUBLE -> 32L
            }

        /** Returns the API-29 predefined [VibrationEffect] for this effect. */
        @RequiresApi(Build.VERSION_CODES.Q)
        fun Effect.preset(): VibrationEffect =
            when (this) {
                Effect.CLICK -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                Effect.HEAVY -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
                Effect.TICK -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                Effect.DOUBLE -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
            }
    }
}
