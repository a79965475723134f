package com.galvirel.app.core.model

/**
 * The app's light/dark mode. [value] is what the settings store and the server config use.
 */
enum class AppThemeMode(@JvmField val value: String) {
    System("system"),
    Light("light"),
    Dark("dark");

    companion object {
        /**
         * Decode a string value back to [AppThemeMode]. Scans entries in declaration order with an
         * exact, case-sensitive match; any unmatched input yields System, so this never returns
         * null.
         */
        fun fromValue(value: String): AppThemeMode =
            entries.firstOrNull { it.value == value } ?: System
    }
}
