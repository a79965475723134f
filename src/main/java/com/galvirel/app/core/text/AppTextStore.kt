package com.galvirel.app.core.text

import android.content.Context
import android.content.SharedPreferences

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Persists CMS text overrides (see [AppTexts]) as a plain SharedPreferences
 * JSON blob. Reading it is synchronous, so the overrides are seeded as soon
 * as the store is constructed (nothing is cached on the very first launch).
 */
class AppTextStore(context: Context, internal val json: Json) {

    internal val preferences: SharedPreferences = context.getSharedPreferences(
        "musicsara_texts",
        Context.MODE_PRIVATE,
    )

    init {
        // Seed synchronously from the override map as last persisted; a
        // corrupt blob falls back to no overrides.
        val seeded = preferences
            .getString(KEY_TEXTS, null)
            .orEmpty()
            .takeIf { raw -> raw.isNotBlank() }
            ?.let { raw ->
                runCatching {
                    // Non-string values such as numbers, nested objects or JSON null are dropped,
                    // not stringified. A root that is not an object throws and falls back to an
                    // empty map.
                    json.parseToJsonElement(raw)
                        .jsonObject
                        .entries
                        .mapNotNull { (key, element) ->
                            (element as? JsonPrimitive)
                                ?.takeIf(JsonPrimitive::isString)
                                ?.content
                                ?.let { key to it }
                        }
                        .toMap()
                }.getOrDefault(emptyMap())
            }
            ?: emptyMap()
        // With neverEqualPolicy every assignment invalidates readers, so skipping an equal map
        // avoids a needless recomposition.
        if (seeded != AppTexts.overrides) {
            AppTexts.overrides = seeded
        }
    }

    private companion object {
        const val KEY_TEXTS = "texts"
    }
}
