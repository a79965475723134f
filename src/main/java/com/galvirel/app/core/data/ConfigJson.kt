package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.boolOrNull
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.primitiveContent
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.PaletteColors
import com.galvirel.app.core.model.TapsellConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/*
 * Readers for the list-like and nested sections of the /config response.
 */

/**
 * The trimmed, non-blank texts of a list value: an array (of texts, or of objects with an id,
 * key, slug or name), a comma-separated text, or an object whose keys are switched on.
 */
internal fun JsonElement?.toStringSet(): Set<String> = when (this) {
    is JsonArray -> mapNotNull { element ->
        val obj = element.jsonObjectOrNull()
        (obj?.string("id", "key", "slug", "name") ?: element.primitiveContent())?.trim()
    }
    is JsonObject -> mapNotNull { (key, value) ->
        // {"download": true, "stream": false} keeps only the switched-on keys.
        val on = (value as? JsonPrimitive)?.let { it.booleanOrNull ?: it.primitiveContent()?.trim() in TRUE_TEXTS } ?: true
        key.trim().takeIf { on }
    }
    is JsonPrimitive -> primitiveContent()?.split(',')?.map { it.trim() }.orEmpty()
    else -> emptyList()
}.filter { it.isNotEmpty() }.toSet()

private val TRUE_TEXTS = setOf("1", "yes", "true", "on")

/** Action names, lowercased, e.g. ["Download", "stream"] gives {"download", "stream"}. */
internal fun JsonElement?.toActionSet(): Set<String> = toStringSet().map { it.lowercase() }.toSet()

/** The numeric ids of a list value; entries that are not numbers are skipped. */
internal fun JsonElement?.toLongSet(): Set<Long> = toStringSet().mapNotNull { it.toLongOrNull() }.toSet()

/** True for a tabbed archive style, false for any other given style, null when none is given. */
internal fun JsonObject.archiveStyleIsTabbed(key: String): Boolean? {
    val style = string(key).lowercase()
    if (style.isEmpty()) return null
    return style == "tabs" || style == "tabbed" || style == "tab"
}

internal fun JsonObject.toPaletteColors(): PaletteColors =
    PaletteColors(
        background = string("background", "background_color"),
        surface = string("surface", "surface_color"),
        surfaceAlt = string("surface_alt", "surfaceAlt"),
        border = string("border", "border_color"),
        text = string("text", "text_color"),
        muted = string("muted", "muted_color"),
    )

private fun JsonObject.toAdPlacement(): AdPlacement =
    AdPlacement(
        enabled = bool("enabled", "active"),
        zoneId = string("zone_id", "zoneId", "zone"),
        format = string("format"),
        bannerSize = string("banner_size", "size"),
        interval = int("interval") ?: 0,
        position = int("position") ?: 0,
        repeat = int("repeat") ?: 0,
    )

internal fun JsonObject.toTapsellConfig(): TapsellConfig =
    TapsellConfig(
        enabled = bool("enabled", "active"),
        hideForVip = boolOrNull("hide_for_vip") ?: true,
        betweenTracks = optObject("between_tracks")?.toAdPlacement() ?: AdPlacement(),
        home = optObject("home")?.toAdPlacement() ?: AdPlacement(),
        trackList = optObject("track_list")?.toAdPlacement() ?: AdPlacement(),
        player = optObject("player")?.toAdPlacement() ?: AdPlacement(),
    )
