package com.galvirel.app.core.model

/**
 * Stream/download quality. [value] is what the settings store keeps.
 */
enum class PlaybackQualityOption(@JvmField val value: String) {
    Auto("auto"),
    High320("320"),
    Standard128("128");

    companion object {
        /**
         * Decode a string value back to [PlaybackQualityOption]. Unknown values fall back to Auto.
         */
        fun fromValue(value: String): PlaybackQualityOption =
            entries.firstOrNull { it.value == value } ?: Auto
    }
}
