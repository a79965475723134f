/*
 * STAND-IN data for the stub backend (see StubServer): the JSON files of stubs/data, read from the
 * test class path (they are copied under stubdata/). The files may hold // comments; "{base}" in
 * them becomes the stub's own address. The catalogue is read into the plain classes below; the
 * account data only seeds the server's in-memory state.
 */
package com.galvirel.stub

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

class Term(val id: Long, val slug: String, val name: String, val description: String = "", val parent: Long = 0)

class Artist(val id: Long, val slug: String, val name: String, val followers: Int, val bio: String, val insta: String)

class Post(
    val id: Long, val type: String, val title: String, val slug: String, val artists: List<Long>, val album: Long?,
    val genres: List<Long>, val categories: List<Long>, val tags: List<Long>, val date: String, val duration: Int,
    val vip: Boolean, val special: Boolean, val trend: Boolean, val tracks: List<Long>, val views: Int,
    val excerpt: String, val lyrics: String,
) {
    val isCollection get() = type in setOf("album", "podcast", "playlist")
    val isPlayable get() = type in setOf("single", "episode", "video")
}

class BlogEntry(
    val id: Long, val slug: String, val title: String, val author: Long, val categories: List<Long>, val tags: List<Long>,
    val date: String, val views: Int, val comments: Int, val content: String,
)

class StubData(private val files: Map<String, JsonElement>) {
    operator fun get(name: String): JsonElement = files.getValue(name)
    fun obj(name: String): JsonObject = get(name) as JsonObject

    private val catalog = obj("catalog")
    val types = catalog.list("types").map { it.term() }
    val genres = catalog.list("genres").map { it.term() }
    val categories = catalog.list("categories").map { it.term() }
    val tags = catalog.list("tags").map { it.term() }
    val artists = catalog.list("artists").map {
        Artist(it.l("id"), it.s("slug"), it.s("name"), it.l("followers").toInt(), it.s("bio"), it.s("insta"))
    }
    val posts = catalog.list("posts").map {
        Post(
            it.l("id"), it.s("type"), it.s("title"), it.s("slug").ifBlank { it.s("title").lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-') }, it.ids("artists"), it.l("album").takeIf { a -> a > 0 },
            it.ids("genres"), it.ids("categories"), it.ids("tags"), it.s("date"), it.l("duration").toInt(),
            it.b("vip"), it.b("special"), it.b("trend"), it.ids("tracks"), it.l("views").toInt(), it.s("excerpt"), it.s("lyrics"),
        )
    }
    private val blog = obj("blog")
    val blogCategories = blog.list("categories").map { it.term() }
    val blogTags = blog.list("tags").map { it.term() }
    val blogAuthors = blog.list("authors").map { it.term() }
    val blogPosts = blog.list("posts").map {
        BlogEntry(it.l("id"), it.s("slug"), it.s("title"), it.l("author"), it.ids("categories"), it.ids("tags"),
            it.s("date"), it.l("views").toInt(), it.l("comments").toInt(), it.s("content"))
    }

    fun post(id: Long?) = posts.firstOrNull { it.id == id }
    fun artist(id: Long?) = artists.firstOrNull { it.id == id }

    companion object {
        val NAMES = listOf("config", "home", "catalog", "accounts", "blog")

        @OptIn(ExperimentalSerializationApi::class)
        private val json = Json { allowComments = true; allowTrailingComma = true }

        fun load(baseUrl: String): StubData = StubData(NAMES.associateWith { name ->
            val text = StubData::class.java.getResourceAsStream("/stubdata/$name.json")!!.bufferedReader().readText()
            json.parseToJsonElement(text.replace("{base}", baseUrl))
        })
    }
}

// Small readers for the data files.
fun JsonObject.s(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
fun JsonObject.l(key: String): Long = s(key).toLongOrNull() ?: 0L
fun JsonObject.b(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
fun JsonObject.ids(key: String): List<Long> = (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.toLongOrNull() }
fun JsonObject.list(key: String): List<JsonObject> = (this[key] as? JsonArray).orEmpty().map { it.jsonObject }
private fun JsonObject.term() = Term(l("id"), s("slug"), s("name"), s("description"), l("parent"))
