/*
 * Turns phone OTP, username and password, and registration calls on MusicSaraApi into OtpResult
 * and AuthResult values, and keeps this device's Firebase messaging token registered with the
 * server. Each reply is parsed with jsonObjectOrNull, and an empty JsonObject stands in when that
 * yields null, so such a reply reads as a blank code, a blank message and no session. Sign-in
 * calls first fetch the current FCM token and attach it only when it is not blank. Their replies
 * go through toAuthResult, which reads the code, session and message with the shared extract
 * helpers. Registration calls login itself when the server accepts the account but sends no token.
 */
package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.text.tx
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Holds no state besides api, so calls may run in any order and do not depend on each other.
 */
class DefaultAuthRepository(
    private val api: MusicSaraApi,
) {
    suspend fun sendOtp(phone: String): OtpResult {
        // Uses the same auth endpoint as verifyOtp; the request is told apart only by the absence
        // of user_otp.
        val response = api.auth(mapOf("phone" to phone, "web" to "false"))
        val body = jsonObjectOrNull(response) ?: JsonObject(emptyMap())
        val success = isOtpDispatchSuccess(body)
        return OtpResult(
            success = success,
            message = extractMessage(body).ifBlank {
                // The default text is picked by the computed success, so a blank server message
                // never contradicts the result.
                if (success) {
                    tx("auth.e3889a", "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.")
                } else {
                    tx("auth.f773a3", "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f.")
                }
            },
        )
    }

    suspend fun verifyOtp(phone: String, otp: String): AuthResult {
        // The token is awaited before the request is built, which can delay verification by up to
        // the four-second limit in currentFcmToken.
        val deviceToken = currentFcmToken()
        val response = api.auth(buildMap {
            put("phone", phone)
            put("web", "false")
            put("user_otp", otp)
            if (deviceToken.isNotBlank()) {
                put("fcm_token", deviceToken)
            }
        })
        // Only codes 200 and 202 count; for example, code "201" with a token gives success false,
        // a null session, and the server message or this fallback.
        return toAuthResult(
            jsonObjectOrNull(response) ?: JsonObject(emptyMap()),
            successCodes = setOf("200", "202"),
            fallbackMessage = tx("auth.670bc2", "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a."),
        )
    }

    suspend fun login(username: String, password: String): AuthResult {
        val deviceToken = currentFcmToken()
        val response = api.loginByUsernameEmailPhone(buildMap {
            put("username", username)
            put("password", password)
            if (deviceToken.isNotBlank()) {
                put("fcm_token", deviceToken)
            }
        })
        // An empty successCodes set accepts any code, so login succeeds exactly when the reply
        // carries a token.
        return toAuthResult(
            jsonObjectOrNull(response) ?: JsonObject(emptyMap()),
            successCodes = emptySet(),
            fallbackMessage = tx("auth.f9f453", "\u0648\u0631\u0648\u062f \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f."),
        )
    }

    suspend fun register(username: String, email: String, password: String): AuthResult {
        val deviceToken = currentFcmToken()
        val registerResponse = api.register(buildMap {
            put("username", username)
            put("email", email)
            put("password", password)
            if (deviceToken.isNotBlank()) {
                put("fcm_token", deviceToken)
            }
        })
        val registerBody = jsonObjectOrNull(registerResponse) ?: JsonObject(emptyMap())
        val registerCode = extractCode(registerBody)
        // extractCode lowercases, so "SUCCESS" or "True" also pass, while a reply with no code at
        // all stops here even if it holds a token.
        if (registerCode !in setOf("200", "201", "202", "success", "true")) {
            return AuthResult(
                success = false,
                session = null,
                message = extractMessage(registerBody).ifBlank {
                    tx("auth.e51a69", "\u062b\u0628\u062a \u0646\u0627\u0645 \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f.")
                },
                code = extractCode(registerBody),
            )
        }

        // A token in the registration reply is used directly, with no second request.
        val directSession = extractSession(registerBody)
        if (directSession != null) {
            return AuthResult(
                success = true,
                session = directSession,
                message = extractMessage(registerBody).ifBlank {
                    tx("auth.fb946d", "\u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.")
                },
                code = extractCode(registerBody),
            )
        }

        // Otherwise this logs in with the username, or with the email when the username is blank.
        // The login result keeps its own success, session and code, and only its message is
        // replaced by the registration message or the success default, whatever the login outcome.
        val loginIdentifier = username.ifBlank { email }
        val loginResult = login(loginIdentifier, password)
        return loginResult.copy(
            message = extractMessage(registerBody).ifBlank {
                tx("auth.fb946d", "\u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.")
            },
        )
    }

    /**
     * A blank token, from a timeout or a failure, sends nothing.
     */
    suspend fun syncCurrentDeviceToken() {
        syncDeviceFcmToken(currentFcmToken())
    }

    /** Saves a token that Firebase handed over, as [syncCurrentDeviceToken] saves the current one. */
    suspend fun syncDeviceToken(token: String) {
        syncDeviceFcmToken(token)
    }

    suspend fun removeCurrentDeviceToken() {
        // Reads the token again instead of using a stored one, so the server is asked to remove
        // whatever Firebase reports now.
        val token = currentFcmToken()
        if (token.isBlank()) return
        // Any exception from the remove call is caught and dropped, and the caller sees no result.
        runCatching {
            api.removeFcmToken(mapOf("fcm_token" to token))
        }
    }

    // Yields an empty token when Firebase fails or does not answer in time.
    private suspend fun currentFcmToken(): String {
        return runCatching {
            // 4,000 ms limit; withTimeoutOrNull gives null on expiry, and the elvis at the end
            // turns that null into an empty string.
            withTimeoutOrNull(4_000) {
                suspendCancellableCoroutine<String?> { continuation ->
                    FirebaseMessaging.getInstance().token
                        .addOnSuccessListener { token ->
                            if (continuation.isActive) {
                                // isActive guards against resuming a continuation the timeout has
                                // already cancelled; a null token from Firebase resumes as empty.
                                continuation.resume(token.orEmpty())
                            }
                        }
                        .addOnFailureListener {
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                }
            }
        }.getOrNull() ?: ""
    }

    private suspend fun syncDeviceFcmToken(token: String) {
        // Shared by both sync methods; a blank token skips the request, and an exception from the
        // save call is caught and dropped.
        if (token.isBlank()) return
        runCatching {
            api.saveFcmToken(mapOf("fcm_token" to token))
        }
    }

    private fun jsonObjectOrNull(response: JsonElement?): JsonObject? = response.jsonObjectOrNull()

    /** The response code as text, lowercased: "code", else "status". */
    private fun extractCode(body: JsonObject): String =
        body.string("code", "status_code").ifBlank { body.string("status") }.lowercase()

    /** The server's message at the root or inside "data"; empty when there is none. */
    private fun extractMessage(body: JsonObject): String =
        body.string("message", "msg").ifBlank { body.optObject("data")?.string("message", "msg").orEmpty() }

    /** An OTP counts as sent for a 2xx-like code or an explicit success flag. */
    private fun isOtpDispatchSuccess(body: JsonObject): Boolean =
        extractCode(body) in setOf("200", "201", "202", "success", "true") || body.bool("success")

    /**
     * The signed-in session carried by an auth response, at the root or inside "data" or
     * "user"; null without a token.
     */
    private fun extractSession(body: JsonObject): UserSession? {
        // Looks in the "data" object if there is one, otherwise the root. The user comes from
        // data, then the root, then data itself. For example,
        // {"data":{"token":"t","user":{"id":5}}} gives token "t" and userId 5.
        val data = body.optObject("data") ?: body
        val user = data.optObject("user") ?: body.optObject("user") ?: data
        val token = data.string("token", "user_token").ifBlank { user.string("token", "user_token") }
        if (token.isBlank()) return null
        // Most fields prefer the user object and fall back to data. The subscriber and expiry
        // flags are ORed, the remaining days default to 0, and a missing id or timestamp stays
        // null.
        return UserSession(
            userId = user.long("id", "user_id", "ID") ?: data.long("user_id"),
            userToken = token,
            displayName = user.string("display_name", "name", "username"),
            avatarUrl = user.string("avatar_url", "avatar"),
            email = user.string("email", "user_email"),
            isSubscriber = user.bool("is_subscriber", "has_active_sub") || data.bool("has_active_sub"),
            subscriptionStateLabel = user.string("subscription_state", "subscription_state_label"),
            isSubscriptionExpired = user.bool("is_expired") || data.bool("is_expired"),
            subscriptionDaysRemain = user.int("sub_daysRemain", "subscription_days_remain") ?: data.int("sub_daysRemain") ?: 0,
            subscriptionExpirationDate = user.string("expiration_date").ifBlank { data.string("expiration_date") },
            subscriptionExpirationTimestamp = user.long("expiration_timestamp") ?: data.long("expiration_timestamp"),
        )
    }

    /**
     * A sign-in result: successful only with a session and, when [successCodes] is not empty, a
     * code among them. A failure carries the server's message or [fallbackMessage].
     */
    private fun toAuthResult(body: JsonObject, successCodes: Set<String>, fallbackMessage: String): AuthResult {
        val code = extractCode(body)
        val session = extractSession(body)
        // For example, with successCodes {"200","202"}, code "200" and no token, the session is
        // null and success is false.
        val success = session != null && (successCodes.isEmpty() || code in successCodes)
        // The session is dropped whenever success is false. A success with no server message gets
        // an empty message, not the fallback.
        return AuthResult(
            success = success,
            session = session.takeIf { success },
            message = extractMessage(body).ifBlank { if (success) "" else fallbackMessage },
            code = code,
        )
    }
}
