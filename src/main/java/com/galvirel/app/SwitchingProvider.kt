/*
 * Builds the objects of the app's dependency graph on demand. Each SwitchingProvider is tied to
 * one numeric id, and get() switches on that id to construct the matching instance. The inputs for
 * each construction come from the other provider fields of singletonCImpl, so asking for one
 * object can recursively run get() on several other ids. Every call builds a new object; whether
 * instances are shared depends on how singletonCImpl wraps these providers. The id and the type T
 * the caller expects must agree, because the result is cast without a check.
 */
package com.galvirel.app

import androidx.room.Room

import com.galvirel.app.core.ads.AdsManager
import com.galvirel.app.core.analytics.AnalyticsRepository
import com.galvirel.app.core.analytics.DeviceInfoProvider
import com.galvirel.app.core.appearance.AppearanceStore
import com.galvirel.app.core.appearance.IntroLogoCache
import com.galvirel.app.core.auth.OtpSmsRetriever
import com.galvirel.app.core.data.DefaultAuthRepository
import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.data.DefaultProfileEditRepository
import com.galvirel.app.core.data.DefaultUserProfileRepository
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.database.AppDatabaseKt.Migration1To2
import com.galvirel.app.core.database.AppDatabaseKt.Migration2To3
import com.galvirel.app.core.database.AppDatabaseKt.Migration3To4
import com.galvirel.app.core.database.AppDatabaseKt.Migration4To5
import com.galvirel.app.core.deeplink.DeepLinkBus
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.media.AudioCache
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.network.ConnectivityMonitor
import com.galvirel.app.core.network.ErrorReportingInterceptor
import com.galvirel.app.core.network.SessionHeadersInterceptor
import com.galvirel.app.core.network.LocalServerInterceptor
import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.network.OfflineCacheInterceptor
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.player.PlaybackSessionStore
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.recentlyplayed.DefaultRecentlyPlayedRepository
import com.galvirel.app.core.recommendation.DefaultRecommendationRepository
import com.galvirel.app.core.security.AppAttestation
import com.galvirel.app.core.security.AttestationInterceptor
import com.galvirel.app.core.text.AppTextStore
import com.galvirel.app.core.widget.NowPlayingWidgetUpdater
import com.galvirel.app.feature.blog.BlogRepository
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider

import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * Holds the component whose application context and provider fields feed every construction, and
 * the id that selects what get() returns. Ids 0 to 36 are handled; any other id throws
 * AssertionError on the first get(), not when the provider is created.
 */
class SwitchingProvider<T>(
    val singletonCImpl: SingletonCImpl,
    val id: Int,
) : Provider<T> {
    /**
     * The cast to T is erased at runtime. A provider created with an id whose object does not
     * match T therefore fails with ClassCastException only where the caller uses the value as its
     * declared type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        val singletonCImpl = this.singletonCImpl
        return when (id) {
            // Id 0 builds no service; it passes this provider itself into
            // SwitchingProviderFactory.
            0 -> SwitchingProviderFactory(this)
            1 -> {
                // checkNotNullFromProvides throws NullPointerException when the module's context
                // is null, so a missing context fails here instead of inside Room.
                val context = Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context)
                // Room chains the listed migrations in sequence. For example, a file at version 2
                // runs Migration2To3, then Migration3To4, then Migration4To5. No destructive
                // fallback is configured, so a stored version with no path through these steps
                // makes opening the database fail.
                Room.databaseBuilder(context, AppDatabase::class.java, "musicsara.db")
                    .addMigrations(Migration1To2, Migration2To3, Migration3To4, Migration4To5)
                    .build()
            }
            // A minimal client that carries only LocalServerInterceptor, with no session headers,
            // attestation, caching or logging. Its write timeout is left at OkHttp's default, and
            // it allows 30 s to connect against 10 s for the API client below.
            2 -> OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(LocalServerInterceptor())
                .build()
            3 -> MediaUrlResolver(
                singletonCImpl.provideOkHttpClientProvider.get() as OkHttpClient,
                singletonCImpl.provideJsonProvider.get() as Json,
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
            )
            // The attestation, offline-cache and error-reporter objects come from their own
            // providers. The session-header, error-reporting, logging and local-server
            // interceptors are created new on each call.
            4 -> {
                val preferences = singletonCImpl.appPreferencesProvider.get() as AppPreferences
                val offlineCache = singletonCImpl.offlineCacheInterceptorProvider.get() as OfflineCacheInterceptor
                val attestation = singletonCImpl.attestationInterceptorProvider.get() as AttestationInterceptor
                val errorReporter = singletonCImpl.errorReporterProvider.get() as ErrorReporter
                // These three headers have their values replaced in any log output, so user
                // tokens, install ids and attestation values are not written to logs.
                val logging = HttpLoggingInterceptor().apply {
                    redactHeader("X-USER-TOKEN")
                    redactHeader("X-INSTALL-ID")
                    redactHeader("X-APP-ATTEST")
                }
                // Application interceptors run in the order they are added. Session headers and
                // attestation are attached first, so the offline cache, the error reporter and the
                // logger all see the finished request. LocalServerInterceptor runs last.
                OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(SessionHeadersInterceptor(preferences))
                    .addInterceptor(attestation)
                    .addInterceptor(offlineCache)
                    .addInterceptor(ErrorReportingInterceptor(errorReporter))
                    .addInterceptor(logging)
                    .addInterceptor(LocalServerInterceptor())
                    .build()
            }
            5 -> AppPreferences(Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context))
            // The DAO comes from singletonCImpl.apiCacheDao() directly rather than through a
            // provider field, and it is paired with the connectivity monitor.
            6 -> OfflineCacheInterceptor(
                singletonCImpl.apiCacheDao(),
                singletonCImpl.connectivityMonitorProvider.get() as ConnectivityMonitor,
            )
            7 -> ConnectivityMonitor(Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context))
            8 -> AttestationInterceptor(singletonCImpl.appAttestationProvider.get() as AppAttestation)
            // The OkHttp client arrives as a Lazy from DoubleCheck.lazy, so it is not built while
            // AppAttestation is constructed. The first get() on the Lazy builds it, and later
            // calls return that same instance.
            9 -> AppAttestation(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                DoubleCheck.lazy(singletonCImpl.provideOkHttpClientProvider),
                singletonCImpl.provideJsonProvider.get() as Json,
                singletonCImpl.errorReporterProvider.get() as ErrorReporter,
            )
            // Unknown JSON keys are skipped instead of failing decoding, so extra fields in server
            // responses do not break parsing.
            10 -> Json { ignoreUnknownKeys = true }
            // The API is also deferred through a Lazy, so creating the reporter does not build
            // Retrofit or its client. The reporter is an input to the client built with
            // ErrorReportingInterceptor, so it must be constructible before any API exists.
            11 -> ErrorReporter(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                DoubleCheck.lazy(singletonCImpl.provideMusicSaraApiProvider),
            )
            // MusicSaraApi is an interface. Retrofit's create returns a proxy that turns each
            // method call into an HTTP request sent on the Retrofit's client.
            12 -> (singletonCImpl.provideRetrofitProvider.get() as Retrofit).create(MusicSaraApi::class.java)
            13 -> {
                val json = singletonCImpl.provideJsonProvider.get() as Json
                val client = singletonCImpl.provideOkHttpClientProvider.get() as OkHttpClient
                // Retrofit requires the base URL to end with a slash, and this one does, so
                // relative endpoint paths resolve under it. Request and response bodies pass
                // through the provided Json as application/json.
                Retrofit.Builder()
                    .baseUrl("https://backend.example/music/")
                    .client(client)
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .build()
            }
            14 -> NoticeCenter()
            // Receives the PlayerController provider itself rather than an instance, so the player
            // is built or fetched only when the updater calls get() on it.
            15 -> NowPlayingWidgetUpdater(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.providePlayerControllerProvider,
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
            )
            // The widest construction in the graph. Fetching its fourteen inputs can in turn build
            // the database, the HTTP and API stack, several repositories and the caches through
            // their own providers.
            16 -> PlayerController(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
                singletonCImpl.defaultDownloadRepositoryProvider.get() as DefaultDownloadRepository,
                singletonCImpl.defaultMusicRepositoryProvider.get() as DefaultMusicRepository,
                singletonCImpl.noticeCenterProvider.get() as NoticeCenter,
                singletonCImpl.accessPolicyRepositoryProvider.get() as AccessPolicyRepository,
                singletonCImpl.defaultRecentlyPlayedRepositoryProvider.get() as DefaultRecentlyPlayedRepository,
                singletonCImpl.defaultRecommendationRepositoryProvider.get() as DefaultRecommendationRepository,
                singletonCImpl.connectivityMonitorProvider.get() as ConnectivityMonitor,
                singletonCImpl.mediaUrlResolverProvider.get() as MediaUrlResolver,
                singletonCImpl.playbackSessionStoreProvider.get() as PlaybackSessionStore,
                singletonCImpl.adsManagerProvider.get() as AdsManager,
                singletonCImpl.audioCacheProvider.get() as AudioCache,
                singletonCImpl.errorReporterProvider.get() as ErrorReporter,
            )
            17 -> {
                val context = Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context)
                val database = singletonCImpl.provideDatabaseProvider.get() as AppDatabase
                // The DAO is taken from the database, so resolving this repository also resolves
                // provideDatabaseProvider. The DAO is null-checked the same way as the context.
                val dao = Preconditions.checkNotNullFromProvides(database.downloadedTrackDao())
                DefaultDownloadRepository(
                    context,
                    dao,
                    singletonCImpl.appPreferencesProvider.get() as AppPreferences,
                    singletonCImpl.noticeCenterProvider.get() as NoticeCenter,
                )
            }
            // Like ids 30, 33, 35 and 36, this repository receives only the API proxy.
            18 -> DefaultMusicRepository(singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi)
            19 -> AccessPolicyRepository(
                singletonCImpl.defaultBootstrapRepositoryProvider.get() as DefaultBootstrapRepository,
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
                singletonCImpl.mediaUrlResolverProvider.get() as MediaUrlResolver,
            )
            20 -> DefaultBootstrapRepository(
                singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi,
                singletonCImpl.appearanceStoreProvider.get() as AppearanceStore,
                singletonCImpl.appTextStoreProvider.get() as AppTextStore,
                singletonCImpl.errorReporterProvider.get() as ErrorReporter,
            )
            21 -> AppearanceStore(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.provideJsonProvider.get() as Json,
                singletonCImpl.introLogoCacheProvider.get() as IntroLogoCache,
            )
            // Uses provideDownloadOkHttpClientProvider, a separate provider from the
            // provideOkHttpClientProvider client used by attestation, Retrofit and the media URL
            // resolver.
            22 -> IntroLogoCache(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.provideDownloadOkHttpClientProvider.get() as OkHttpClient,
            )
            23 -> AppTextStore(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.provideJsonProvider.get() as Json,
            )
            // Only the null-checked recently-played DAO is handed on; the repository never
            // receives the database itself.
            24 -> {
                val database = singletonCImpl.provideDatabaseProvider.get() as AppDatabase
                DefaultRecentlyPlayedRepository(Preconditions.checkNotNullFromProvides(database.recentlyPlayedDao()))
            }
            25 -> DefaultRecommendationRepository(
                singletonCImpl.defaultMusicRepositoryProvider.get() as DefaultMusicRepository,
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
            )
            // Ids 7, 26, 32 and 34 each need nothing but the null-checked application context.
            26 -> PlaybackSessionStore(Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context))
            27 -> AdsManager(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.accessPolicyRepositoryProvider.get() as AccessPolicyRepository,
            )
            28 -> AudioCache(
                Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context),
                singletonCImpl.mediaUrlResolverProvider.get() as MediaUrlResolver,
            )
            // DeepLinkBus, like NoticeCenter at id 14, takes no inputs.
            29 -> DeepLinkBus()
            30 -> BlogRepository(singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi)
            // Combines the API proxy with device information and preferences.
            31 -> AnalyticsRepository(
                singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi,
                singletonCImpl.deviceInfoProvider.get() as DeviceInfoProvider,
                singletonCImpl.appPreferencesProvider.get() as AppPreferences,
            )
            32 -> DeviceInfoProvider(Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context))
            // Ids 33, 35 and 36 each wrap the same API provider in their own repository class.
            33 -> DefaultAuthRepository(singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi)
            34 -> OtpSmsRetriever(Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.context))
            35 -> DefaultProfileEditRepository(singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi)
            36 -> DefaultUserProfileRepository(singletonCImpl.provideMusicSaraApiProvider.get() as MusicSaraApi)
            else -> throw AssertionError(id)
        } as T
    }
}
