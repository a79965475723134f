package com.galvirel.app

import androidx.compose.ui.text.font.AndroidFontLoader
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
 * Holds one provider per binding, all wired in the constructor. Instances are built lazily on the
 * first get().
 */
class SingletonCImpl(
  val applicationContextModule: AndroidFontLoader,
) : MusicSaraApp_GeneratedInjector,
    NowPlayingWidgetProvider_GeneratedInjector,
    AdsEntryPoint,
    ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
  /**
   * Declared before the init block, so it is already assigned when initialize passes it to each
   * provider.
   */
  val singletonCImpl: SingletonCImpl = this@SingletonCImpl

  /**
   * Every lateinit provider is assigned once, in initialize, from init. Reading one before that
   * throws UninitializedPropertyAccessException.
   */
  lateinit var provideDatabaseProvider: Provider<*>
    private set

  lateinit var provideDownloadOkHttpClientProvider: Provider<*>
    private set

  lateinit var appPreferencesProvider: Provider<*>
    private set

  lateinit var connectivityMonitorProvider: Provider<*>
    private set

  lateinit var offlineCacheInterceptorProvider: Provider<*>
    private set

  /**
   * Placeholder created empty so other providers can hold it before its real provider exists.
   * Calling get() before setDelegatedProvider runs throws.
   */
  lateinit var provideOkHttpClientProvider: DelegateFactory<Any>
    private set

  lateinit var provideJsonProvider: Provider<*>
    private set

  lateinit var provideRetrofitProvider: Provider<*>
    private set

  lateinit var provideMusicSaraApiProvider: Provider<*>
    private set

  lateinit var errorReporterProvider: Provider<*>
    private set

  lateinit var appAttestationProvider: Provider<*>
    private set

  lateinit var attestationInterceptorProvider: Provider<*>
    private set

  lateinit var mediaUrlResolverProvider: Provider<*>
    private set

  lateinit var noticeCenterProvider: Provider<*>
    private set

  lateinit var audioDownloadWorker_AssistedFactoryProvider: Provider<*>
    private set

  lateinit var defaultDownloadRepositoryProvider: Provider<*>
    private set

  lateinit var defaultMusicRepositoryProvider: Provider<*>
    private set

  lateinit var introLogoCacheProvider: Provider<*>
    private set

  lateinit var appearanceStoreProvider: Provider<*>
    private set

  lateinit var appTextStoreProvider: Provider<*>
    private set

  lateinit var defaultBootstrapRepositoryProvider: Provider<*>
    private set

  lateinit var accessPolicyRepositoryProvider: Provider<*>
    private set

  lateinit var defaultRecentlyPlayedRepositoryProvider: Provider<*>
    private set

  lateinit var defaultRecommendationRepositoryProvider: Provider<*>
    private set

  lateinit var playbackSessionStoreProvider: Provider<*>
    private set

  lateinit var adsManagerProvider: Provider<*>
    private set

  lateinit var audioCacheProvider: Provider<*>
    private set

  lateinit var providePlayerControllerProvider: Provider<*>
    private set

  lateinit var nowPlayingWidgetUpdaterProvider: Provider<*>
    private set

  lateinit var deepLinkBusProvider: Provider<*>
    private set

  lateinit var blogRepositoryProvider: Provider<*>
    private set

  lateinit var deviceInfoProvider: Provider<*>
    private set

  lateinit var analyticsRepositoryProvider: Provider<*>
    private set

  lateinit var defaultAuthRepositoryProvider: Provider<*>
    private set

  lateinit var otpSmsRetrieverProvider: Provider<*>
    private set

  lateinit var defaultProfileEditRepositoryProvider: Provider<*>
    private set

  lateinit var defaultUserProfileRepositoryProvider: Provider<*>
    private set

  init {
    this.initialize(applicationContextModule)
  }

  /**
   * The database comes from a cached provider, so every DAO returned here comes from the same
   * AppDatabase. A null DAO throws instead of being returned.
   */
  fun apiCacheDao(): ApiCacheDao_Impl {
    val database = provideDatabaseProvider.get() as AppDatabase
    val impl: ApiCacheDao_Impl = database.apiCacheDao()
    return Preconditions.checkNotNullFromProvides(impl)
  }

  // Cached provider that resolves the binding with the given id.
  private fun createProvider(component: SingletonCImpl, id: Int): Provider<Any> =
    DoubleCheck.provider(SwitchingProvider<Any>(component, id))

  /**
   * createProvider never calls get(), so nothing is built here. The id, not the line order,
   * decides what each provider builds. Reordering these assignments does not change bindings as
   * long as the delegate is set before the first get().
   */
  private fun initialize(applicationContextModule: AndroidFontLoader) {
    this.provideDatabaseProvider = createProvider(singletonCImpl, 1)
    this.provideDownloadOkHttpClientProvider = createProvider(singletonCImpl, 2)
    this.appPreferencesProvider = createProvider(singletonCImpl, 5)
    this.connectivityMonitorProvider = createProvider(singletonCImpl, 7)
    this.offlineCacheInterceptorProvider = createProvider(singletonCImpl, 6)
    this.provideOkHttpClientProvider = DelegateFactory<Any>()
    this.provideJsonProvider = createProvider(singletonCImpl, 10)
    this.provideRetrofitProvider = createProvider(singletonCImpl, 13)
    this.provideMusicSaraApiProvider = createProvider(singletonCImpl, 12)
    this.errorReporterProvider = createProvider(singletonCImpl, 11)
    this.appAttestationProvider = createProvider(singletonCImpl, 9)
    this.attestationInterceptorProvider = createProvider(singletonCImpl, 8)
    // This local has the same name as the field; "this." in the next statement picks the
    // DelegateFactory field, not this local.
    val provideOkHttpClientProvider: Provider<Any> = createProvider(singletonCImpl, 4)

    // Bound late to break a dependency cycle; fails if already bound.
    (
      this.provideOkHttpClientProvider
    ).setDelegatedProvider(provideOkHttpClientProvider)

    this.mediaUrlResolverProvider = createProvider(singletonCImpl, 3)
    this.noticeCenterProvider = createProvider(singletonCImpl, 14)
    // SingleCheck caches without locking, so concurrent first calls may each build a factory.
    // Unlike the DoubleCheck providers, only one instance is not guaranteed.
    this.audioDownloadWorker_AssistedFactoryProvider = SingleCheck.provider(
      SwitchingProvider<Any>(singletonCImpl, 0),
    )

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
