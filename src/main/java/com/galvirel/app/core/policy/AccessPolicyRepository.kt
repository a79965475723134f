package com.galvirel.app.core.policy

import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.media.FreePlayStatus
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.core.model.ArchiveConfig
import com.galvirel.app.core.model.AudioAdsConfig
import com.galvirel.app.core.model.BlogConfig
import com.galvirel.app.core.model.ContentAccessConfig
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlaylistsConfig
import com.galvirel.app.core.model.ProfileMenuConfig
import com.galvirel.app.core.model.SocialLinks
import com.galvirel.app.core.model.StreamPolicy
import com.galvirel.app.core.model.SubscriptionStatus
import com.galvirel.app.core.model.TabBarConfig
import com.galvirel.app.core.model.TapsellConfig
import com.galvirel.app.core.model.ViewerInfo
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The access state of the app — config, session, subscription and free plays — and the
 * decisions made on it (see [evaluateAccess]).
 *
 * The config and subscription come from [DefaultBootstrapRepository] as it loads them; until the
 * first config arrives the built-in defaults apply (everything public, no subscription) and
 * [AccessState.isReady] is false. The free plays used are the larger of the local 24-hour window
 * and the last count the server reported with a resolved media URL.
 */
class AccessPolicyRepository(
    private val bootstrapRepository: DefaultBootstrapRepository,
    private val preferences: AppPreferences,
    mediaUrlResolver: MediaUrlResolver,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val serverFreePlays = MutableStateFlow<FreePlayStatus?>(null)

    val state: StateFlow<AccessState> = combine(
        bootstrapRepository.appConfig,
        bootstrapRepository.subscriptionStatus,
        preferences.session,
        preferences.freeSinglePlaysToday,
        serverFreePlays,
    ) { config, subscription, session, window, server ->
        AccessState(
            config = config ?: defaultConfig,
            session = session,
            subscription = subscription ?: SubscriptionStatus(),
            isReady = config != null && (subscription != null || !session.isLoggedIn),
            freeSinglePlaysToday = freePlaysUsed(window, server, System.currentTimeMillis()),
        )
    }.stateIn(scope, SharingStarted.Eagerly, initialState())

    init {
        scope.launch {
            mediaUrlResolver.freePlays.collect { serverFreePlays.value = it }
        }
    }

    private fun initialState(): AccessState {
        val config = bootstrapRepository.cachedAppConfig
        val session = preferences.peekSession()
        val subscription = bootstrapRepository.cachedSubscriptionStatus
        return AccessState(
            config = config ?: defaultConfig,
            session = session,
            subscription = subscription ?: SubscriptionStatus(),
            isReady = config != null && (subscription != null || !session.isLoggedIn),
            freeSinglePlaysToday = 0,
        )
    }

    /** The decision for [subject] in the current state, without claiming a free play. */
    fun evaluate(subject: AccessSubject, action: AccessAction): AccessDecision =
        evaluateAccess(state.value, subject, action, null, null)

    /**
     * The decision to stream [subject]. When it would play as one of the daily free plays, a play
     * is claimed from the 24-hour window first; once none is left the item is decided again as
     * used up (demo, login or subscription).
     */
    suspend fun authorizeStream(subject: AccessSubject): AccessDecision {
        val decision = evaluate(subject, AccessAction.Stream)
        if (!decision.countsAsDailyFreePlay) return decision
        val claim = preferences.claimFreeSinglePlay(state.value.config.streamPolicy.freeTracksLimit)
        return evaluateAccess(state.value, subject, AccessAction.Stream, null, claim)
    }

    /** Checks the subscription again with the stored token; the state follows the result. */
    fun refreshSubscription(): Job = scope.launch {
        val token = preferences.session.first().userToken.trim()
        if (token.isEmpty()) return@launch
        runCatching { bootstrapRepository.checkSubscription(token) }
    }

    private fun freePlaysUsed(window: FreePlayWindow, server: FreePlayStatus?, nowMs: Long): Int {
        val local = window.activeAt(nowMs).playCount
        if (server == null) return local
        val serverWindowActive = server.windowStartedAtMs <= 0L ||
            (nowMs >= server.windowStartedAtMs && nowMs - server.windowStartedAtMs < DAY_MS)
        if (!serverWindowActive) return local
        // No remaining plays on the server means the limit is reached, whatever "used" says.
        val serverUsed = if (server.remaining <= 0) maxOf(server.used, server.limit) else server.used
        return maxOf(local, serverUsed)
    }

    private companion object {
        const val DAY_MS = 86_400_000L

        /** The config in force before the first load: the defaults of every section. */
        val defaultConfig = AppConfig(
            forceLoginApp = false,
            authMethod = "",
            secondLoginMethod = false,
            activeVip = false,
            appUpdate = null,
            vipLock = emptySet(),
            contentAccess = ContentAccessConfig(),
            streamPolicy = StreamPolicy(),
            viewer = ViewerInfo(),
            audioAds = AudioAdsConfig(),
            tapsell = TapsellConfig(),
            social = SocialLinks("", "", ""),
            playlists = PlaylistsConfig(),
            rulesLink = "",
            privacyLink = "",
            profileLinks = emptyList(),
            drawerMenu = emptyList(),
            blog = BlogConfig(true, true),
            tabBar = TabBarConfig(),
            player = PlayerConfig(),
            archive = ArchiveConfig(),
            profileMenu = ProfileMenuConfig(),
            home = HomeConfig(),
            appearance = AppearanceConfig(),
        )
    }
}
