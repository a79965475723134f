/*
 * STAND-IN data for the stub backend (see StubServer): the JSON files of stubs/data, read from the
 * test class path (they are copied under stubdata/).
 */
package com.galvirel.stub

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class StubData(private val files: Map<String, JsonElement>) {
    operator fun get(name: String): JsonElement = files.getValue(name)
    fun obj(name: String): JsonObject = get(name) as JsonObject

    companion object {
        val NAMES = listOf("config", "home")

        fun load(): StubData = StubData(NAMES.associateWith { name ->
            val text = StubData::class.java.getResourceAsStream("/stubdata/$name.json")!!.bufferedReader().readText()
            Json.parseToJsonElement(text)
        })
    }
}
