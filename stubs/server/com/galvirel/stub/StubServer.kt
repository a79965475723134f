/*
 * STAND-IN: a small working replacement for the app's backend (a WordPress REST API under
 * wp-json/mobile/v1 that can't be had here). It serves the endpoints that the app's MusicSaraApi,
 * MediaUrlResolver, AudioDownloadWorker, AppAttestation, ErrorReporter and AnalyticsRepository call,
 * from the data set in stubs/data, keeping the state that writes change in memory.
 * Written from the app's callers; it is not the real backend.
 */
package com.galvirel.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class StubServer private constructor(private val http: HttpServer) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    val api: String get() = "$baseUrl/music/wp-json/mobile/v1"

    /** Everything the stub logs (requests, one-time codes), newest last. */
    val log: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val data = StubData.load()

    fun stop() = http.stop(0)

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: JsonObject,
    ) {
        val token: String get() = headers["x-user-token"].orEmpty()
        fun param(name: String): String = query[name] ?: body[name]?.let { (it as? JsonPrimitive)?.content }.orEmpty()
    }

    class Reply(val status: Int, val body: JsonElement)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = parseQuery(uri.rawQuery)
        val raw = exchange.requestBody.readBytes().decodeToString()
        val body = when {
            raw.isBlank() -> JsonObject(emptyMap())
            raw.trimStart().startsWith("{") -> runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrDefault(JsonObject(emptyMap()))
            else -> JsonObject(parseQuery(raw).mapValues { JsonPrimitive(it.value) })
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
        val path = uri.path.substringAfter("/wp-json/mobile/v1/", "")
        val request = Request(exchange.requestMethod, path, query, headers, body)
        log += "${request.method} /${request.path} ${uri.rawQuery.orEmpty()}"
        val reply = runCatching { Routes.route(this, request) }.getOrElse { error ->
            log += "error: $error"
            Reply(500, buildJsonObject { put("code", "stub_error"); put("message", error.toString()) })
        }
        val bytes = reply.body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            val server = StubServer(http)
            http.createContext("/") { exchange -> exchange.use { server.handle(it) } }
            http.start()
            return server
        }

        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Runs the stub on its own: `StubServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("stub backend at ${server.api}")
            Thread.currentThread().join()
        }
    }
}
