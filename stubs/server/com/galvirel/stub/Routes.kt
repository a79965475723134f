/*
 * STAND-IN: the stub backend's endpoints (see StubServer), one branch per path of the app's
 * MusicSaraApi and the other callers.
 */
package com.galvirel.stub

import com.galvirel.stub.StubServer.Reply
import com.galvirel.stub.StubServer.Request
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object Routes {
    fun route(server: StubServer, request: Request): Reply = when (request.path) {
        "config" -> ok(server.data["config"])
        "home_screen" -> ok(server.data["home"])
        "userInfo" -> ok(buildJsonObject { put("success", false); put("has_active_sub", false) })
        "save_fcm_token", "remove_fcm_token", "track/session", "track/errors" -> ok(buildJsonObject { put("success", true) })
        else -> Reply(404, buildJsonObject { put("code", "rest_no_route"); put("message", "No route: ${request.path}") })
    }

    fun ok(body: kotlinx.serialization.json.JsonElement) = Reply(200, body)
}
