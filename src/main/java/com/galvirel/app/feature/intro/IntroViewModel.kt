/*
 * Drives the intro screen's startup, publishing each stage and its final outcome through a state
 * flow. Each bootstrap run counts itself, then loads the app config, the home feed and, for a
 * cached session, the subscription status in parallel. An eight-second timeout bounds these loads,
 * and the intro stays on screen for at least 950 ms. The outcome is an update prompt, a ready
 * state, an offline ready state or an error. Results from a run that a later bootstrap or retry
 * has superseded are dropped.
 */
package com.galvirel.app.feature.intro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.analytics.AnalyticsRepository
import com.galvirel.app.core.data.DefaultAuthRepository
import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class IntroViewModel(
    private val musicRepository: DefaultMusicRepository,
    private val bootstrapRepository: DefaultBootstrapRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val authRepository: DefaultAuthRepository,
    private val preferences: AppPreferences
) : ViewModel() {

    internal val _uiState = MutableStateFlow(IntroUiState())
    val uiState: StateFlow<IntroUiState> = _uiState.asStateFlow()
    /**
     * Counts bootstrap runs so that only the latest run may write the final state; earlier runs
     * keep going but their results are ignored.
     */
    private var bootAttempt = 0

    init {
        bootstrap()
    }

    fun bootstrap() {
        // Each run captures its own number here, and retry bumps it through bootstrap, so an older
        // run sees a mismatch.
        val attempt = ++bootAttempt
        viewModelScope.launch { analyticsRepository.reportSession() }

        viewModelScope.launch {
            _uiState.value = IntroUiState(statusText = tx("intro.f13681", "در حال آماده سازی تجربه شما..."))
            // Minimum time the intro stays on screen.
            val minDelayJob = async { delay(950) }

            // Sync this device's token if the user is already logged in.
            // Fire-and-forget so it never blocks bootstrap.
            val cachedToken = preferences.session.first().userToken
            if (cachedToken.isNotBlank()) {
                // Launched as a child of the bootstrap coroutine and wrapped in runCatching, so a
                // failed sync neither throws nor delays the rest of the run.
                launch { runCatching { authRepository.syncCurrentDeviceToken() } }
            }

            _uiState.value = _uiState.value.copy(statusText = tx("intro.97f261", "در حال دریافت اطلاعات اولیه..."))

            // These start at once in viewModelScope rather than as children, so the loads run in
            // parallel while their failures surface only when awaited below.
            val appConfigDeferred = viewModelScope.async { bootstrapRepository.loadAppConfig() }
            val homeDeferred = viewModelScope.async { musicRepository.loadHomeFeed() }
            // Subscription check — runs only when the user is already logged in.
            val subscriptionDeferred = viewModelScope.async {
                val token = cachedToken
                if (token.isBlank()) return@async null
                val result = bootstrapRepository.checkSubscription(token)
                // When the session is invalid, the cached session is cleared but the result is
                // still returned, so the run carries on normally.
                if (!result.isSessionValid) {
                    // Session is no longer valid: clear the cached session.
                    preferences.clearSession()
                }
                result
            }
            runCatching {
                // A timeout yields null, the same value as having no update, so a slow network
                // leads to the ready state rather than to onFailure.
                val appUpdate = withTimeoutOrNull(8_000) {
                    val config = appConfigDeferred.await()
                    homeDeferred.await()
                    subscriptionDeferred.await()
                    val update = config.appUpdate
                    if (update == null || !update.active) return@withTimeoutOrNull null
                    // Compare dotted version numbers part by part; missing parts count as 0.
                    val remoteParts = update.version.split('.').mapNotNull { it.toIntOrNull() }
                    // Non-numeric parts are dropped. For example, a remote version of 1.2 against
                    // 1.1.0 compares [1,2] with [1,1,0], and at index 1 the 2 beats the 1, so the
                    // update is returned. A remote version of 1.1 pads to a 0 and matches, giving
                    // null.
                    val localParts = "1.1.0".split('.').mapNotNull { it.toIntOrNull() }
                    for (i in 0 until maxOf(remoteParts.size, localParts.size)) {
                        val remote = remoteParts.getOrElse(i) { 0 }
                        val local = localParts.getOrElse(i) { 0 }
                        if (remote > local) return@withTimeoutOrNull update
                        if (remote < local) return@withTimeoutOrNull null
                    }
                    null
                }
                homeDeferred.cancel()
                appUpdate
            }.also {
                // The also block waits out the minimum delay on both success and failure, before
                // either outcome writes the state.
                minDelayJob.await()
            }.onSuccess { appUpdate ->
                if (attempt != bootAttempt) return@onSuccess
                // Both branches set isReadyToEnterMain, so an available update is offered as
                // information and does not block entry.
                _uiState.value = if (appUpdate != null) {
                    IntroUiState(
                        statusText = tx("intro.798660", "نسخه جدید در دسترس است"),
                        updateInfo = appUpdate,
                        isReadyToEnterMain = true,
                    )
                } else {
                    IntroUiState(statusText = tx("intro.38a3ba", "همه چیز آماده است"), isReadyToEnterMain = true)
                }
            }.onFailure { error ->
                if (attempt != bootAttempt) return@onFailure
                // Any IOException or listed network error, whether thrown directly or given as the
                // cause, counts as offline. Offline still lets the user enter, with no error text.
                val isOffline = error is UnknownHostException ||
                    error is SocketTimeoutException ||
                    error is IOException ||
                    error.cause?.let { it is UnknownHostException || it is SocketTimeoutException || it is IOException } == true
                if (isOffline) {
                    _uiState.value = IntroUiState(statusText = tx("intro.24c74a", "ورود در حالت آفلاین"), isReadyToEnterMain = true)
                    return@onFailure
                }
                // Only non-network failures reach this point, leaving isReadyToEnterMain false and
                // showing the exception's message when it has one.
                _uiState.value = IntroUiState(
                    statusText = tx("", "آماده سازی اولیه کامل نشد"),
                    errorText = error.message ?: tx("intro.f48cd3", "دریافت اطلاعات اولیه با خطا مواجه شد.")
                )
            }
        }
    }

    /** Runs the whole bootstrap again, as the retry button of the error state asks. */
    fun retry() {
        bootstrap()
    }

    /** Drops the error text, leaving the rest of the state as it is. */
    fun clearError() {
        // The copy keeps isReadyToEnterMain and the status text, so clearing the error does not
        // restart or advance the bootstrap.
        _uiState.value = _uiState.value.copy(errorText = null)
    }
}
