package com.galvirel.app.core.appearance

import android.content.Context
import com.galvirel.app.core.model.AppearanceConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * The server's appearance config (colours, theme mode, intro), kept in SharedPreferences so the
 * next start themes the app before the config loads. [update] stores a new config, publishes it to
 * the live theme and refreshes the cached intro logo.
 */
class AppearanceStore(
    context: Context,
    private val json: Json,
    private val introLogoCache: IntroLogoCache,
) {
    private val preferences = (context.applicationContext ?: context)
        .getSharedPreferences("appearance", Context.MODE_PRIVATE)

    private val _appearance = MutableStateFlow(stored())
    val appearance: StateFlow<AppearanceConfig> = _appearance.asStateFlow()

    /** The stored config; a missing or unreadable one gives the built-in look. */
    private fun stored(): AppearanceConfig {
        val raw = preferences.getString(KEY_CONFIG, null) ?: return AppearanceConfig()
        return runCatching { json.decodeFromString(AppearanceConfig.serializer(), raw) }
            .getOrDefault(AppearanceConfig())
    }

    fun update(appearance: AppearanceConfig) {
        if (appearance != _appearance.value) {
            preferences.edit()
                .putString(KEY_CONFIG, json.encodeToString(AppearanceConfig.serializer(), appearance))
                .apply()
            _appearance.value = appearance
        }
        introLogoCache.refresh(appearance.intro)
    }

    private companion object {
        const val KEY_CONFIG = "config"
    }
}
