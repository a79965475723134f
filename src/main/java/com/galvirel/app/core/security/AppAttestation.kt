/*
 * Keeps a short-lived app token that the backend issues after a hardware key attestation.
 * refreshBlocking serializes refreshes under one lock and calls attest. attest posts to the
 * challenge endpoint, creates a throwaway Keystore key bound to that challenge, and posts the
 * certificate chain to the verify endpoint. Token, expiry and the next allowed retry time are held
 * in volatile fields and mirrored to SharedPreferences, so they survive restarts.
 * scheduleBackgroundRefresh runs the same refresh on one low-priority thread. Failures inside a
 * refresh set a backoff instead of throwing, except VirtualMachineError.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.core.security

import android.content.Context
import android.os.Process
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.string

import com.galvirel.app.core.errors.ErrorReporter

import dagger.Lazy

import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Obtains and caches backend-issued app tokens. We replay the backend's opaque challenge into
 * Android Keystore, attach the resulting certificate chain, then store only the resulting token.
 */
class AppAttestation(
    context: Context,
    private val client: Lazy<OkHttpClient>,
    private val json: Json,
    private val errorReporter: ErrorReporter,
) {
    private val preferences = context.getSharedPreferences("app_attestation", Context.MODE_PRIVATE)
    private val lock = Any()
    private val background = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "app-attestation").apply { priority = Thread.MIN_PRIORITY }
    }
    private val backgroundQueued = AtomicBoolean(false)
    /**
     * Read once at construction; a missing token becomes the empty string, which currentToken
     * treats as no token.
     */
    @Volatile private var token: String = preferences.getString("token", null).orEmpty()
    @Volatile private var tokenExpiresAtMs: Long = preferences.getLong("expires_at", 0L)
    /**
     * Zero means no backoff is in force.
     */
    @Volatile private var retryNotBeforeMs: Long = preferences.getLong("retry_at", 0L)

    /**
     * A token counts only until 600,000 ms before its expiry, so a token expiring at time T
     * returns null from T minus ten minutes onward.
     */
    fun currentToken(): String? = token.takeIf {
        it.isNotEmpty() && System.currentTimeMillis() < tokenExpiresAtMs - REFRESH_MARGIN_MS
    }

    /** Preserves an existing token on refresh failure and coalesces concurrent refreshes. */
    fun refreshBlocking(staleToken: String?): String? = synchronized(lock) {
        // Skips the refresh only when the cached token differs from the one the caller saw
        // rejected. A caller that waited on the lock therefore picks up the token another thread
        // just obtained. Passing the same stale value forces a new attestation.
        currentToken()?.takeIf { it != staleToken }?.let { return it }
        // Inside a backoff window no network call is made, even when no token exists.
        if (System.currentTimeMillis() < retryNotBeforeMs) return null
        try {
            attest()
        } catch (error: Throwable) {
            // Errors such as out-of-memory are rethrown rather than turned into a backoff.
            if (error is VirtualMachineError) throw error
            // Fail open: keep any existing token and retry later.
            errorReporter.report(error, context = mapOf("source" to "attestation"))
            retryLater(LONG_BACKOFF_MS)
            null
        }
    }

    private fun attest(): String? {
        val (challengeStatus, challengeBody) = post("challenge", "{}")
        val challenge = challengeBody?.string("challenge").orEmpty()
        // post never throws: a network or parse failure arrives as status 0 with a null body,
        // which fails this check and sets the one-minute backoff.
        if (challengeStatus != 200 || challenge.isEmpty()) {
            retryLater(FAILURE_BACKOFF_MS)
            return null
        }
        // Any exception from Base64 decoding or key generation is reported and becomes a null
        // chain, which sets the one-hour backoff below.
        val chain = runCatching {
            hardwareChain(Base64.decode(challenge, Base64.DEFAULT))
        }.onFailure { error ->
            if (error is VirtualMachineError) throw error
            errorReporter.report(error, context = mapOf("source" to "attestation"))
        }.getOrNull()
        if (chain == null) {
            retryLater(LONG_BACKOFF_MS)
            return null
        }
        // The verify payload carries the challenge string as received, plus the Base64
        // certificates in the order the keystore returns them.
        val result = JsonObject(mapOf(
            // Echo the backend's opaque value verbatim; decoding MUST NOT affect its bytes.
            "challenge" to JsonPrimitive(challenge),
            "chain" to JsonArray(chain.map(::JsonPrimitive)),
        ))
        val (responseStatus, response) = post("verify", result.toString())
        val issuedToken = response?.string("token").orEmpty()
        if (responseStatus == 200 && issuedToken.isNotEmpty()) {
            // expires_in is read as seconds and defaults to 86,400 when absent. For example,
            // expires_in 3600 gives an expiry of now plus 3,600,000 ms.
            val expiresAt = System.currentTimeMillis() +
                (response?.long("expires_in") ?: 86_400L) * 1_000L
            token = issuedToken
            tokenExpiresAtMs = expiresAt
            retryNotBeforeMs = 0L
            // apply writes asynchronously; within this process callers read the volatile fields
            // set just above.
            preferences.edit()
                .putString("token", issuedToken)
                .putLong("expires_at", expiresAt)
                .remove("retry_at")
                .apply()
            return issuedToken
        }
        // A 403 from verify waits an hour; any other status, including 0 from a failed call, waits
        // one minute.
        retryLater(if (responseStatus == 403) LONG_BACKOFF_MS else FAILURE_BACKOFF_MS)
        return null
    }

    /**
     * Returns the HTTP status with the body parsed as a JSON object. A body that is not an object,
     * or cannot be parsed, yields null with the real status. Any exception while building or
     * executing the call yields 0 to null.
     */
    private fun post(action: String, payload: String): Pair<Int, JsonObject?> = runCatching {
        val request = Request.Builder()
            .url("https://music-site.example/music/wp-json/mobile/v1/attest/$action")
            .post(payload.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // use closes the response even if reading the body throws.
        client.get().newCall(request).execute().use { response ->
            val object_ = runCatching {
                json.parseToJsonElement(response.body?.string().orEmpty()).jsonObjectOrNull()
            }.getOrNull()
            response.code to object_
        }
    }.getOrDefault(0 to null)

    /** Creates a fresh key and immediately destroys its keystore alias before returning. */
    private fun hardwareChain(challenge: ByteArray): List<String> {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Removes any key left under the alias by an earlier run so generation starts fresh; a
        // failed delete is ignored.
        runCatching { keyStore.deleteEntry(KEY_ALIAS) }
        try {
            val spec = KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_SIGN,
            )
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAttestationChallenge(challenge)
                .build()
            // Generating with an attestation challenge makes the keystore embed those challenge
            // bytes in the leaf certificate's attestation data.
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
                .run {
                    initialize(spec)
                    generateKeyPair()
                }
            // An absent or empty chain throws, which attest reports and maps to the long backoff.
            val chain = keyStore.getCertificateChain(KEY_ALIAS)?.takeIf { it.isNotEmpty() }
                ?: error("Keystore returned no attestation chain")
            return chain.map { certificate ->
                Base64.encodeToString(certificate.encoded, Base64.NO_WRAP)
            }
        } finally {
            // The key is deleted again; only the returned token is kept.
            runCatching { keyStore.deleteEntry(KEY_ALIAS) }
        }
    }

    fun scheduleBackgroundRefresh() {
        // Returns without work while a usable token exists or a backoff is active.
        if (currentToken() != null || System.currentTimeMillis() < retryNotBeforeMs) return
        if (!backgroundQueued.compareAndSet(false, true)) return
        // A single thread and one queued flag coalesce background refreshes.
        background.execute {
            // Preserve responsiveness during token issuance and Keystore work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            try {
                // A null stale token means any usable token obtained meanwhile ends the refresh
                // early.
                refreshBlocking(staleToken = null)
            } finally {
                // Clearing the flag in finally lets a later call queue again even if the refresh
                // threw.
                backgroundQueued.set(false)
            }
        }
    }

    /**
     * Sets and persists the earliest next attempt, which both refresh paths check before starting.
     * Called with 60,000 ms, it blocks attempts for one minute, even after a restart.
     */
    private fun retryLater(delayMs: Long) {
        retryNotBeforeMs = System.currentTimeMillis() + delayMs
        preferences.edit().putLong("retry_at", retryNotBeforeMs).apply()
    }

    private companion object {
        const val KEY_ALIAS = "musicsara_app_attestation"
        /**
         * Ten minutes, one hour and one minute, all in milliseconds.
         */
        const val REFRESH_MARGIN_MS = 10 * 60 * 1_000L
        const val LONG_BACKOFF_MS = 60 * 60 * 1_000L
        const val FAILURE_BACKOFF_MS = 60 * 1_000L
        val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }
}
