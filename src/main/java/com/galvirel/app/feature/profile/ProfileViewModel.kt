/*
 * Holds the profile screen's state by merging the stored session with the access policy state, and
 * exposes it as a read-only flow. The first state is built at once from the peeked session with
 * default values, plus fixed version and device labels. The init coroutine then replaces it each
 * time either source emits. Logout runs in viewModelScope: it tries to remove the device token,
 * hashes the current token, clears the session and deletes the cached entries for that hash.
 */
package com.galvirel.app.feature.profile

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultAuthRepository
import com.galvirel.app.core.database.ApiCacheDao_Impl
import com.galvirel.app.core.model.ProfileLink
import com.galvirel.app.core.model.ProfileMenuConfig
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.network.OfflineCacheInterceptor
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val preferences: AppPreferences,
    private val accessPolicyRepository: AccessPolicyRepository,
    private val authRepository: DefaultAuthRepository,
    private val apiCacheDao: ApiCacheDao_Impl
) : ViewModel() {
    val session = preferences.session
    /**
     * Until the combined flow first emits, this state holds policy defaults. For example, release
     * "14", manufacturer "Acme" and model "X1" give the label "Android 14  •  Acme X1".
     */
    internal val _uiState = MutableStateFlow(
        ProfileUiState(
            session = preferences.peekSession(),
            vipEnabled = false,
            isSubscriber = false,
            remainingDays = 0,
            playlistsPanelVisible = true,
            profileMenu = ProfileMenuConfig(),
            profileLinks = emptyList<ProfileLink>(),
            appVersionLabel = "1.1.0 (111)",
            // "Android <release>  •  <manufacturer> <model>", skipping blank parts
            deviceLabel = listOf(Build.MANUFACTURER.orEmpty().trim(), Build.MODEL.orEmpty().trim())
                .filter { it.isNotBlank() }
                .let { parts -> listOf("Android ${Build.VERSION.RELEASE.orEmpty().trim()}".trim(), parts.joinToString(" ")).filter { it.isNotBlank() }.joinToString("  •  ") }
        )
    )
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            combine(session, accessPolicyRepository.state) { currentSession, policy ->
                val subscription = policy.subscription
                // If the policy is not ready yet, the subscriber flag and remaining days fall back
                // to the values cached in the session.
                val isSubscriber = if (policy.isReady) subscription.isActive else currentSession.isSubscriber
                ProfileUiState(
                    session = currentSession,
                    vipEnabled = policy.config.activeVip,
                    isSubscriber = isSubscriber,
                    remainingDays = if (policy.isReady) subscription.remainingDays else currentSession.subscriptionDaysRemain,
                    playlistsPanelVisible = policy.config.playlists.panelVisible,
                    profileMenu = policy.config.profileMenu,
                    profileLinks = policy.config.profileLinks,
                    appVersionLabel = _uiState.value.appVersionLabel,
                    deviceLabel = _uiState.value.deviceLabel
                )
            }.collect { _uiState.value = it }
        }
    }

    fun logout() {
        viewModelScope.launch {
            logoutSession()
        }
    }

    private suspend fun logoutSession() {
        // A failure here is swallowed, so the local logout still goes ahead.
        runCatching { authRepository.removeCurrentDeviceToken() }
        // Offline cache entries are keyed by the hash of the session token
        val cacheTokenHash = OfflineCacheInterceptor.sha256(preferences.peekSession().userToken.trim())
        preferences.clearSession()
        // Deletion is skipped when the hash is empty, and any failure is ignored.
        runCatching { if (cacheTokenHash.isNotEmpty()) apiCacheDao.deleteForToken(cacheTokenHash) }
    }
}
