package com.galvirel.app.core.model

import com.galvirel.app.core.text.tx

/**
 * Stream/download quality. [value] is what the settings store keeps.
 */
enum class PlaybackQualityOption(@JvmField val value: String) {
    Auto("auto"),
    High320("320"),
    Standard128("128");

    /**
     * The name shown in the quality sheets. The bitrates are plain numbers, the same in every
     * language; Auto reads like the Automatic theme.
     */
    val label: String
        get() = when (this) {
            PlaybackQualityOption.Auto -> tx("profile.2d1269", "اتوماتیک")
            PlaybackQualityOption.High320 -> "320"
            PlaybackQualityOption.Standard128 -> "128"
        }

    /** The line under [label] in the quality sheets. */
    val description: String
        get() = when (this) {
            PlaybackQualityOption.Auto -> tx("profile.18d5b9", "\u0628\u0627 \u062a\u0648\u062c\u0647 \u0628\u0647 \u0644\u06cc\u0646\u06a9\u200c\u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u0648 \u0646\u0648\u0639 \u0627\u062a\u0635\u0627\u0644\u060c \u0628\u0647\u062a\u0631\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u06cc\u200c\u0634\u0648\u062f.")
            PlaybackQualityOption.High320 -> tx("profile.8d20c4", "\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0645\u0648\u062c\u0648\u062f \u0628\u0631\u0627\u06cc \u0634\u0646\u06cc\u062f\u0646 \u0628\u0627 \u062c\u0632\u0626\u06cc\u0627\u062a \u0628\u06cc\u0634\u062a\u0631.")
            PlaybackQualityOption.Standard128 -> tx("profile.5e1f27", "\u0645\u0635\u0631\u0641 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u06a9\u0645\u062a\u0631 \u0628\u0627 \u06a9\u06cc\u0641\u06cc\u062a \u06a9\u0645\u062a\u0631.")
        }

    companion object {
        /**
         * Decode a string value back to [PlaybackQualityOption]. Unknown values fall back to Auto.
         */
        fun fromValue(value: String): PlaybackQualityOption =
            entries.firstOrNull { it.value == value } ?: Auto
    }
}
