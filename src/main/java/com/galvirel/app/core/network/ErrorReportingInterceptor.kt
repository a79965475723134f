package com.galvirel.app.core.network

import com.galvirel.app.core.errors.ErrorReporter
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports server errors (HTTP 5xx) of API calls to [ErrorReporter], silently: the response and
 * any exception reach the caller unchanged. Only the method and path are sent, never the query,
 * and the error upload itself is never reported.
 */
class ErrorReportingInterceptor(
  private val errorReporter: ErrorReporter,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val response = chain.proceed(request)
    val path = request.url.encodedPath
    if (response.code >= 500 && !path.endsWith("track/errors")) {
      errorReporter.report(
        throwable = null,
        type = "http_${response.code}",
        message = "${request.method} $path",
        context = mapOf("endpoint" to path),
      )
    }
    return response
  }
}
