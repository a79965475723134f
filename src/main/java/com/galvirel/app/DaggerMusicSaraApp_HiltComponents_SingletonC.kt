/*
 * Builds the dependency-injection component tree for the app and creates each screen's view model
 * on demand. A builder collects an ApplicationContextModule and passes it to SingletonCImpl, and a
 * ViewModelCImpl pairs that singleton component with one SavedStateHandle. SwitchingProvider turns
 * an integer id into one constructor call, pulling shared services from the singleton component's
 * providers and, for screens that read navigation arguments, the handle held by its
 * ViewModelCImpl. The builder must receive the context module before build is called, and asking
 * for an id outside 0 to 35 throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package com.galvirel.app

import dagger.hilt.android.internal.modules.ApplicationContextModule

import androidx.lifecycle.SavedStateHandle

import com.galvirel.app.feature.archive.ArchiveViewModel
import com.galvirel.app.feature.archive.BrowseArchiveTabsViewModel
import com.galvirel.app.feature.artist.ArtistViewModel
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.blog.BlogDetailViewModel
import com.galvirel.app.feature.blog.BlogViewModel
import com.galvirel.app.feature.collection.CollectionViewModel
import com.galvirel.app.feature.collection.PlayerArtistViewModel
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.downloads.DownloadedFoldersViewModel
import com.galvirel.app.feature.downloads.DownloadsViewModel
import com.galvirel.app.feature.explore.ExploreViewModel
import com.galvirel.app.feature.explore.PublicPlaylistsViewModel
import com.galvirel.app.feature.home.HomeViewModel
import com.galvirel.app.feature.intro.IntroViewModel
import com.galvirel.app.feature.profile.FollowedArtistsViewModel
import com.galvirel.app.feature.profile.FollowedPlaylistsViewModel
import com.galvirel.app.feature.profile.LikedPostsViewModel
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.NotificationsViewModel
import com.galvirel.app.feature.profile.PaymentResultViewModel
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.profile.ProfileEditViewModel
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import com.galvirel.app.feature.profile.ProfileViewModel
import com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel
import com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel
import com.galvirel.app.feature.recentlyplayed.RecentlyPlayedViewModel
import com.galvirel.app.feature.search.SearchViewModel
import com.galvirel.app.feature.userprofile.UserProfileViewModel
import com.galvirel.app.feature.video.VideoPlayerViewModel
import com.galvirel.app.feature.webpage.WebPageViewModel
import com.galvirel.app.ui.components.PlaylistFollowViewModel
import com.galvirel.app.ui.navigation.AccessPolicyViewModel
import com.galvirel.app.ui.navigation.NavigationPlayerViewModel
import com.galvirel.app.ui.theme.AppThemeViewModel

import dagger.internal.Preconditions
import dagger.internal.Provider

/**
 * The private constructor means this outer class is never instantiated; it only groups the builder
 * and the component classes, and callers start from builder().
 */
public class DaggerMusicSaraApp_HiltComponents_SingletonC private constructor() {
  public companion object {
    /**
     * JvmStatic exposes builder() as a plain static method to Java callers, so they need not go
     * through the Companion object.
     */
    @JvmStatic
    public fun builder(): Builder = Builder()
  }

  /** Builds the application's singleton component around its context holder. */
  public class Builder internal constructor() {
    /**
     * Stays null until applicationContextModule() is called; build() uses that null to detect a
     * missing module.
     */
    private var applicationContextModule: ApplicationContextModule? = null

    /**
     * Returns the same Builder so calls can be chained; calling it a second time replaces the
     * module stored by the first call.
     */
    public fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
      // Dagger's checkNotNull throws NullPointerException on a null argument, so a null module is
      // rejected here rather than later in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
      return this
    }

    /**
     * Each call creates a new SingletonCImpl, so two calls on one builder give two separate
     * components that share the same context module.
     */
    public fun build(): SingletonCImpl {
      // Kotlin's checkNotNull throws IllegalStateException with this message when
      // applicationContextModule() was never called.
      return SingletonCImpl(checkNotNull(applicationContextModule) { "ApplicationContextModule must be set" })
    }
  }

  /**
   * Open with an internal constructor, so only code in this module can create one;
   * savedStateHandle is kept as a property because SwitchingProvider reads it when it builds view
   * models that take a handle.
   */
  public open class ViewModelCImpl internal constructor(
    singletonCImpl: SingletonCImpl,
    internal val savedStateHandle: SavedStateHandle,
  ) {
    /**
     * A single Provider class stands in for every view model type: id picks which constructor
     * runs, and the result is typed Any, so the caller must cast it to the expected view model.
     */
    public class SwitchingProvider(
      public val singletonCImpl: SingletonCImpl,
      public val viewModelCImpl: ViewModelCImpl,
      public val id: Int,
    ) : Provider<Any> {
      /**
       * Builds a new view model on every call with no caching here; each dependency is fetched
       * through its provider's get() at that moment. For example, id 6 calls
       * blogRepositoryProvider.get() once and returns BlogViewModel with that repository.
       */
      override fun `get`(): Any {
        when (id) {
          0 -> {
            // Ids follow the alphabetical order of the view models' simple names, from
            // AccessPolicyViewModel at 0 to WebPageViewModel at 35, so inserting a new entry in
            // that order shifts the numbers of every entry after it.
            return AccessPolicyViewModel(singletonCImpl.accessPolicyRepositoryProvider.get())
          }
          1 -> {
            // Takes three singleton-side dependencies and no SavedStateHandle.
            return AppThemeViewModel(singletonCImpl.appPreferencesProvider.get(),
                singletonCImpl.appearanceStoreProvider.get(),
                singletonCImpl.introLogoCacheProvider.get())
          }
          2 -> {
            // Ids 2, 3, 5, 7, 8, 9 and 33 are the only ones that pass the scope's
            // savedStateHandle, always as the first argument; all others draw solely on the
            // singleton component.
            return ArchiveViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.noticeCenterProvider.get(), singletonCImpl.appPreferencesProvider.get())
          }
          3 -> {
            return ArtistViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.noticeCenterProvider.get(), singletonCImpl.appPreferencesProvider.get())
          }
          4 -> {
            return ArtistsArchiveViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          5 -> {
            return BlogDetailViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.blogRepositoryProvider.get())
          }
          6 -> {
            return BlogViewModel(singletonCImpl.blogRepositoryProvider.get())
          }
          7 -> {
            return BrowseArchiveTabsViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.noticeCenterProvider.get(), singletonCImpl.appPreferencesProvider.get())
          }
          8 -> {
            // Arguments are positional and must match each constructor's order. Here the
            // preferences come before the notice center, while ArchiveViewModel, ArtistViewModel
            // and BrowseArchiveTabsViewModel take the notice center first.
            return CollectionViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get(),
                singletonCImpl.defaultDownloadRepositoryProvider.get(),
                singletonCImpl.providePlayerControllerProvider.get())
          }
          9 -> {
            return DownloadedFolderViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultDownloadRepositoryProvider.get())
          }
          10 -> {
            return DownloadedFoldersViewModel(singletonCImpl.defaultDownloadRepositoryProvider.get())
          }
          11 -> {
            return DownloadsViewModel(singletonCImpl.defaultDownloadRepositoryProvider.get())
          }
          12 -> {
            // Both ExploreViewModel and RecentlyPlayedViewModel (id 29) receive the
            // recently-played repository alongside the music repository and preferences.
            return ExploreViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(),
                singletonCImpl.defaultRecentlyPlayedRepositoryProvider.get())
          }
          13 -> {
            return FollowedArtistsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          14 -> {
            return FollowedPlaylistsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get())
          }
          15 -> {
            // HomeViewModel is the only entry that receives the connectivity monitor.
            return HomeViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(),
                singletonCImpl.connectivityMonitorProvider.get())
          }
          16 -> {
            // IntroViewModel is the only entry that combines the bootstrap, analytics and auth
            // repositories.
            return IntroViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.defaultBootstrapRepositoryProvider.get(),
                singletonCImpl.analyticsRepositoryProvider.get(),
                singletonCImpl.defaultAuthRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          17 -> {
            return LikedPostsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get())
          }
          18 -> {
            return MyPlaylistsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.defaultBootstrapRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get())
          }
          19 -> {
            // NavigationPlayerViewModel shares the player controller provider with
            // CollectionViewModel (id 8) and is the only entry that receives the deep-link bus.
            return NavigationPlayerViewModel(singletonCImpl.providePlayerControllerProvider.get(),
                singletonCImpl.defaultDownloadRepositoryProvider.get(),
                singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get(),
                singletonCImpl.deepLinkBusProvider.get())
          }
          20 -> {
            return NotificationsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          21 -> {
            // PaymentResultViewModel depends only on the access-policy repository, which ids 0,
            // 24, 25 and 27 also receive.
            return PaymentResultViewModel(singletonCImpl.accessPolicyRepositoryProvider.get())
          }
          22 -> {
            return PlayerArtistViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          23 -> {
            return PlaylistFollowViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.defaultBootstrapRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get())
          }
          24 -> {
            // ProfileAuthViewModel is the only entry that receives the OTP SMS retriever.
            return ProfileAuthViewModel(singletonCImpl.defaultAuthRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.otpSmsRetrieverProvider.get(),
                singletonCImpl.accessPolicyRepositoryProvider.get())
          }
          25 -> {
            return ProfileEditViewModel(singletonCImpl.defaultProfileEditRepositoryProvider.get(),
                singletonCImpl.defaultUserProfileRepositoryProvider.get(),
                singletonCImpl.accessPolicyRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get())
          }
          26 -> {
            return ProfileSettingsViewModel(singletonCImpl.appPreferencesProvider.get())
          }
          27 -> {
            // apiCacheDao() is a method call on the singleton component, not a provider's get(),
            // so ProfileViewModel receives whatever that method returns at construction time.
            return ProfileViewModel(singletonCImpl.appPreferencesProvider.get(),
                singletonCImpl.accessPolicyRepositoryProvider.get(),
                singletonCImpl.defaultAuthRepositoryProvider.get(), singletonCImpl.apiCacheDao())
          }
          28 -> {
            return PublicPlaylistsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.defaultBootstrapRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          29 -> {
            return RecentlyPlayedViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(), singletonCImpl.noticeCenterProvider.get(),
                singletonCImpl.defaultRecentlyPlayedRepositoryProvider.get())
          }
          30 -> {
            return SearchViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          31 -> {
            return SubscriptionPurchaseViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          32 -> {
            return SubscriptionTransactionsViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get())
          }
          33 -> {
            // UserProfileViewModel pairs the scope's handle with the user-profile repository,
            // which ProfileEditViewModel (id 25) also receives.
            return UserProfileViewModel(viewModelCImpl.savedStateHandle,
                singletonCImpl.defaultUserProfileRepositoryProvider.get())
          }
          34 -> {
            // VideoPlayerViewModel is the only entry that receives the media URL resolver and the
            // error reporter.
            return VideoPlayerViewModel(singletonCImpl.defaultMusicRepositoryProvider.get(),
                singletonCImpl.appPreferencesProvider.get(),
                singletonCImpl.defaultDownloadRepositoryProvider.get(),
                singletonCImpl.mediaUrlResolverProvider.get(), singletonCImpl.errorReporterProvider.get())
          }
          // Id 35 is the last valid case; any other value, including a negative one, falls to the
          // else branch, which throws an AssertionError carrying the id.
          35 -> {
            return WebPageViewModel(singletonCImpl.appPreferencesProvider.get())
          }
          else -> throw AssertionError(id)
        }
      }
    }
  }
}
