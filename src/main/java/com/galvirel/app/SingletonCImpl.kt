/*
 * Builds and holds the application-wide Hilt component. Each singleton binding sits in a lateinit
 * provider field that the constructor fills through initialize. Most of these fields are
 * DoubleCheck-wrapped SwitchingProvider objects keyed by an integer id, so each instance is built
 * on the first get() and reused afterwards. Each SwitchingProvider points back at this component,
 * so a binding can pull its dependencies from the other fields. The OkHttpClient binding goes
 * through a DelegateFactory that is filled in partway through initialize, which lets other
 * bindings reference it before its real provider exists. The suppressions at the top let the code
 * name internal Hilt and app types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app

import dagger.hilt.android.internal.modules.ApplicationContextModule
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
import com.galvirel.app.core.deeplink.DeepLinkBus
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.media.AudioCache
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.network.ConnectivityMonitor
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
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.galvirel.app.core.database.ApiCacheDao_Impl
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.widget.NowPlayingWidgetProvider_GeneratedInjector
import com.galvirel.app.ui.components.AdsEntryPoint
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

/**
 * Takes the ApplicationContextModule passed when the component is created. The implemented
 * interfaces are the types that injector and entry-point lookups cast this object to, so each
 * override must keep its signature.
 */
class SingletonCImpl(
  val applicationContextModule: ApplicationContextModule,
) : MusicSaraApp_GeneratedInjector,
    NowPlayingWidgetProvider_GeneratedInjector,
    AdsEntryPoint,
    ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
  /**
   * Kotlin runs property initializers and init blocks in declaration order, so this self-reference
   * is set before the init block runs. If it were moved below the init block, initialize would
   * pass null to every SwitchingProvider.
   */
  val singletonCImpl: SingletonCImpl = this@SingletonCImpl

  /**
   * Reading any of these lateinit fields before initialize assigns it throws
   * UninitializedPropertyAccessException, and private set keeps every assignment inside this
   * class.
   */
  lateinit var provideDatabaseProvider: Provider<AppDatabase>
    private set

  lateinit var provideDownloadOkHttpClientProvider: Provider<OkHttpClient>
    private set

  lateinit var appPreferencesProvider: Provider<AppPreferences>
    private set

  lateinit var connectivityMonitorProvider: Provider<ConnectivityMonitor>
    private set

  lateinit var offlineCacheInterceptorProvider: Provider<OfflineCacheInterceptor>
    private set

  /**
   * Typed as DelegateFactory rather than Provider so initialize can create the placeholder first
   * and attach the real provider later. Calling get() on it before that attachment throws.
   */
  lateinit var provideOkHttpClientProvider: DelegateFactory<OkHttpClient>
    private set

  lateinit var provideJsonProvider: Provider<Json>
    private set

  lateinit var provideRetrofitProvider: Provider<Retrofit>
    private set

  lateinit var provideMusicSaraApiProvider: Provider<MusicSaraApi>
    private set

  lateinit var errorReporterProvider: Provider<ErrorReporter>
    private set

  lateinit var appAttestationProvider: Provider<AppAttestation>
    private set

  lateinit var attestationInterceptorProvider: Provider<AttestationInterceptor>
    private set

  lateinit var mediaUrlResolverProvider: Provider<MediaUrlResolver>
    private set

  lateinit var noticeCenterProvider: Provider<NoticeCenter>
    private set

  /**
   * Typed as Provider<Any>, so whoever reads from it has to cast the result.
   */
  lateinit var audioDownloadWorker_AssistedFactoryProvider: Provider<Any>
    private set

  lateinit var defaultDownloadRepositoryProvider: Provider<DefaultDownloadRepository>
    private set

  lateinit var defaultMusicRepositoryProvider: Provider<DefaultMusicRepository>
    private set

  lateinit var introLogoCacheProvider: Provider<IntroLogoCache>
    private set

  lateinit var appearanceStoreProvider: Provider<AppearanceStore>
    private set

  lateinit var appTextStoreProvider: Provider<AppTextStore>
    private set

  lateinit var defaultBootstrapRepositoryProvider: Provider<DefaultBootstrapRepository>
    private set

  lateinit var accessPolicyRepositoryProvider: Provider<AccessPolicyRepository>
    private set

  lateinit var defaultRecentlyPlayedRepositoryProvider: Provider<DefaultRecentlyPlayedRepository>
    private set

  lateinit var defaultRecommendationRepositoryProvider: Provider<DefaultRecommendationRepository>
    private set

  lateinit var playbackSessionStoreProvider: Provider<PlaybackSessionStore>
    private set

  lateinit var adsManagerProvider: Provider<AdsManager>
    private set

  lateinit var audioCacheProvider: Provider<AudioCache>
    private set

  lateinit var providePlayerControllerProvider: Provider<PlayerController>
    private set

  lateinit var nowPlayingWidgetUpdaterProvider: Provider<NowPlayingWidgetUpdater>
    private set

  lateinit var deepLinkBusProvider: Provider<DeepLinkBus>
    private set

  lateinit var blogRepositoryProvider: Provider<BlogRepository>
    private set

  lateinit var deviceInfoProvider: Provider<DeviceInfoProvider>
    private set

  lateinit var analyticsRepositoryProvider: Provider<AnalyticsRepository>
    private set

  lateinit var defaultAuthRepositoryProvider: Provider<DefaultAuthRepository>
    private set

  lateinit var otpSmsRetrieverProvider: Provider<OtpSmsRetriever>
    private set

  lateinit var defaultProfileEditRepositoryProvider: Provider<DefaultProfileEditRepository>
    private set

  lateinit var defaultUserProfileRepositoryProvider: Provider<DefaultUserProfileRepository>
    private set

  /**
   * Runs initialize during construction, so every provider field is assigned before the builders
   * or apiCacheDao can be reached from outside.
   */
  init {
    this.initialize(applicationContextModule)
  }

  /**
   * Each call returns a fresh builder tied to this component, so every activity-retained child
   * component created from it shares these singletons.
   */
  override fun retainedComponentBuilder(): ActivityRetainedCBuilder = ActivityRetainedCBuilder(singletonCImpl)

  /**
   * Like retainedComponentBuilder, each call hands out a new builder bound to this same component,
   * here for service-scoped children.
   */
  override fun serviceComponentBuilder(): ServiceCBuilder = ServiceCBuilder(singletonCImpl)

  /**
   * Fetches the database singleton (built on the first call, reused after) and asks it for its
   * DAO. Throws NullPointerException if that returns null. The DAO is not cached here, so each
   * call asks the database again.
   */
  fun apiCacheDao(): ApiCacheDao_Impl {
    val database = provideDatabaseProvider.get() as AppDatabase
    val impl: ApiCacheDao_Impl = database.apiCacheDao()
    return Preconditions.checkNotNullFromProvides(impl)
  }

  // Cached provider that resolves the binding with the given id.
  private fun <T : Any> createProvider(component: SingletonCImpl, id: Int): Provider<T> =
    DoubleCheck.provider(SwitchingProvider<T>(component, id))

  /**
   * Only wraps providers and builds nothing, because DoubleCheck does not call the wrapped
   * provider until its first get(). The id passed to createProvider is what SwitchingProvider uses
   * to pick a binding. The ids do not follow field order, so each field must keep its own id when
   * this is edited.
   */
  private fun initialize(applicationContextModule: ApplicationContextModule) {
    this.provideDatabaseProvider = createProvider(singletonCImpl, 1)
    this.provideDownloadOkHttpClientProvider = createProvider(singletonCImpl, 2)
    this.appPreferencesProvider = createProvider(singletonCImpl, 5)
    this.connectivityMonitorProvider = createProvider(singletonCImpl, 7)
    this.offlineCacheInterceptorProvider = createProvider(singletonCImpl, 6)
    // Created before any real OkHttpClient provider so other bindings can already hold a reference
    // to it. It must receive its delegate before anything calls get() on it.
    this.provideOkHttpClientProvider = DelegateFactory<OkHttpClient>()
    this.provideJsonProvider = createProvider(singletonCImpl, 10)
    this.provideRetrofitProvider = createProvider(singletonCImpl, 13)
    this.provideMusicSaraApiProvider = createProvider(singletonCImpl, 12)
    this.errorReporterProvider = createProvider(singletonCImpl, 11)
    this.appAttestationProvider = createProvider(singletonCImpl, 9)
    this.attestationInterceptorProvider = createProvider(singletonCImpl, 8)
    // This local shadows the field of the same name. The local is the real, DoubleCheck-cached
    // provider, and the field stays the DelegateFactory that forwards to it, so get() through
    // either yields one shared OkHttpClient.
    val provideOkHttpClientProvider: Provider<OkHttpClient> = createProvider(singletonCImpl, 4)

    // Bound late to break a dependency cycle; fails if already bound.
    (
      this.provideOkHttpClientProvider
    ).setDelegatedProvider(provideOkHttpClientProvider)

    this.mediaUrlResolverProvider = createProvider(singletonCImpl, 3)
    this.noticeCenterProvider = createProvider(singletonCImpl, 14)
    // SingleCheck caches the first value but does not lock. Two threads racing on the first get()
    // may each build an instance; later calls get the cached one.
    this.audioDownloadWorker_AssistedFactoryProvider = SingleCheck.provider(
      SwitchingProvider<Any>(singletonCImpl, 0),
    )

    // The remaining bindings use the same lazy DoubleCheck wrapping. Adding a binding means adding
    // both a lateinit field and an id that SwitchingProvider resolves, assigned here before any
    // outside get() can happen.
    this.defaultDownloadRepositoryProvider = createProvider(singletonCImpl, 17)
    this.defaultMusicRepositoryProvider = createProvider(singletonCImpl, 18)
    this.introLogoCacheProvider = createProvider(singletonCImpl, 22)
    this.appearanceStoreProvider = createProvider(singletonCImpl, 21)
    this.appTextStoreProvider = createProvider(singletonCImpl, 23)
    this.defaultBootstrapRepositoryProvider = createProvider(singletonCImpl, 20)
    this.accessPolicyRepositoryProvider = createProvider(singletonCImpl, 19)
    this.defaultRecentlyPlayedRepositoryProvider = createProvider(singletonCImpl, 24)
    this.defaultRecommendationRepositoryProvider = createProvider(singletonCImpl, 25)
    this.playbackSessionStoreProvider = createProvider(singletonCImpl, 26)
    this.adsManagerProvider = createProvider(singletonCImpl, 27)
    this.audioCacheProvider = createProvider(singletonCImpl, 28)
    this.providePlayerControllerProvider = createProvider(singletonCImpl, 16)
    this.nowPlayingWidgetUpdaterProvider = createProvider(singletonCImpl, 15)
    this.deepLinkBusProvider = createProvider(singletonCImpl, 29)
    this.blogRepositoryProvider = createProvider(singletonCImpl, 30)
    this.deviceInfoProvider = createProvider(singletonCImpl, 32)
    this.analyticsRepositoryProvider = createProvider(singletonCImpl, 31)
    this.defaultAuthRepositoryProvider = createProvider(singletonCImpl, 33)
    this.otpSmsRetrieverProvider = createProvider(singletonCImpl, 34)
    this.defaultProfileEditRepositoryProvider = createProvider(singletonCImpl, 35)
    this.defaultUserProfileRepositoryProvider = createProvider(singletonCImpl, 36)
  }
}
