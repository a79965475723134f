package com.galvirel.app.core.security

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class AttestationInterceptor(private val attestation: AppAttestation) : Interceptor {
    /**
     * Only requests to this host can carry a token.
     */
    private val apiHost = "https://music-site.example/music/".toHttpUrl().host

    override fun intercept(chain: Interceptor.Chain): Response {
        val path = chain.request().url.encodedPath
        if (
            chain.request().url.host != apiHost ||
            !path.contains("/wp-json/") ||
            // Protect app data only; attestation endpoints must remain reachable.
            path.contains("/wp-json/mobile/v1/attest/")
        ) return chain.proceed(chain.request())

        // Null when no valid token is held; the request is then sent without the header.
        val sentToken = attestation.currentToken()
        val request = sentToken?.let {
            chain.request().newBuilder().header("X-APP-ATTEST", it).build()
        } ?: chain.request()
        val response = chain.proceed(request)
        when (response.header("X-Attest")) {
            // The server demands a token: refresh synchronously and retry once.
            "required" -> attestation.refreshBlocking(sentToken)?.let { renewedToken ->
                response.close()
                // The retry's response is returned without further checks, so there is at most one
                // retry.
                return chain.proceed(
                    chain.request().newBuilder().header("X-APP-ATTEST", renewedToken).build(),
                )
            }
            // The server asks for a token: refresh in the background without delaying this request.
            "requested" -> attestation.scheduleBackgroundRefresh()
        }
        return response
    }
}
