package com.galvirel.app.core.network

import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

private suspend fun sessionTokenAndInstallId(preferences: AppPreferences): Pair<String, String> {
  // Suspends until the session flow emits once; the token has surrounding whitespace trimmed.
  val token = preferences.session.first().userToken.trim()
  val installId = preferences.installId()
  return token to installId
}

/**
 * Adds the user token (when signed in) and the install id to every API request, as headers
 * `X-USER-TOKEN` and `X-INSTALL-ID`.
 */
class SessionHeadersInterceptor(
  private val preferences: AppPreferences,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    // OkHttp calls interceptors on its own worker threads, so blocking here is safe.
    val (token, installId) = runBlocking { sessionTokenAndInstallId(preferences) }
    val request = chain.request().newBuilder().apply {
      if (token.isNotEmpty()) header("X-USER-TOKEN", token)
      if (installId.isNotBlank()) header("X-INSTALL-ID", installId)
    }.build()
    return chain.proceed(request)
  }
}
