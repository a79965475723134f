package com.galvirel.app.core.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the app's placeholder hosts at another server when the system property
 * `galvirel.server` names one (for example `http://127.0.0.1:8080`): the backend API, the gated
 * media host, the attestation host, the share host and the site. Scheme, host and port are taken
 * from the setting; path and query stay. Without the setting, requests go out unchanged.
 */
class LocalServerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(SETTING)?.toHttpUrlOrNull()
        if (server == null || request.url.host !in PLACEHOLDER_HOSTS) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val SETTING = "galvirel.server"
        val PLACEHOLDER_HOSTS = setOf("backend.example", "media.example", "music-site.example", "share-host.example", "app.example")
    }
}
