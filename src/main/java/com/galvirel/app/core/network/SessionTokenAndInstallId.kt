package com.galvirel.app.core.network

import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.flow.first

private suspend fun sessionTokenAndInstallId(preferences: AppPreferences): Pair<String, String> {
  // Suspends until the session flow emits once; the token has surrounding whitespace trimmed.
  val token = preferences.session.first().userToken.trim()
  val installId = preferences.installId()
  return token to installId
}
