/*
 * Supplies one activity's view-model wiring. The view-model factory factory is built from the
 * view-model key map and a fresh view-model component builder. That builder carries both parent
 * components, so view models can reach singleton and activity-retained bindings. Every getter
 * builds new objects on each call, and nothing is cached on the instance. The suppression lets
 * this file reference members that Kotlin visibility would otherwise hide from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app

import com.google.common.collect.ImmutableMap
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap

/**
 * Holds the two parent components passed in at construction; they are never reassigned, and every
 * builder created here receives the same pair.
 */
class `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityCImpl`(
  val singletonCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,

) : MainActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    ActivityComponent,
    GeneratedComponent {
  /**
   * Combines the key map and a new view-model component builder; DefaultViewModelFactories uses
   * the result to decide, for each requested class, whether the view model is created through that
   * builder.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder())

  /**
   * Returns a new builder on each call, and each builder shares this activity's singleton and
   * retained parents.
   */
  override fun getViewModelComponentBuilder(): ViewModelCBuilder = ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)

  /**
   * Keys are fully qualified class-name strings, so the map is built without loading any
   * view-model class, and LazyClassKeyMap matches a Class lookup by its name. The expected size of
   * 36 equals the number of entries, and buildOrThrow throws if a name is added twice. Every value
   * is true, and a class whose name is absent is not treated as a Hilt view model.
   */
  override fun getViewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of<Boolean>(ImmutableMap.builderWithExpectedSize<String, Boolean>(36).put("com.galvirel.app.ui.navigation.AccessPolicyViewModel", true).put("com.galvirel.app.ui.theme.AppThemeViewModel", true).put("com.galvirel.app.feature.archive.ArchiveViewModel", true).put("com.galvirel.app.feature.artist.ArtistViewModel", true).put("com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel", true).put("com.galvirel.app.feature.blog.BlogDetailViewModel", true).put("com.galvirel.app.feature.blog.BlogViewModel", true).put("com.galvirel.app.feature.archive.BrowseArchiveTabsViewModel", true).put("com.galvirel.app.feature.collection.CollectionViewModel", true).put("com.galvirel.app.feature.downloads.DownloadedFolderViewModel", true).put("com.galvirel.app.feature.downloads.DownloadedFoldersViewModel", true).put("com.galvirel.app.feature.downloads.DownloadsViewModel", true).put("com.galvirel.app.feature.explore.ExploreViewModel", true).put("com.galvirel.app.feature.profile.FollowedArtistsViewModel", true).put("com.galvirel.app.feature.profile.FollowedPlaylistsViewModel", true).put("com.galvirel.app.feature.home.HomeViewModel", true).put("com.galvirel.app.feature.intro.IntroViewModel", true).put("com.galvirel.app.feature.profile.LikedPostsViewModel", true).put("com.galvirel.app.feature.profile.MyPlaylistsViewModel", true).put("com.galvirel.app.ui.navigation.NavigationPlayerViewModel", true).put("com.galvirel.app.feature.profile.NotificationsViewModel", true).put("com.galvirel.app.feature.profile.PaymentResultViewModel", true).put("com.galvirel.app.feature.collection.PlayerArtistViewModel", true).put("com.galvirel.app.ui.components.PlaylistFollowViewModel", true).put("com.galvirel.app.feature.profile.ProfileAuthViewModel", true).put("com.galvirel.app.feature.profile.ProfileEditViewModel", true).put("com.galvirel.app.feature.profile.ProfileSettingsViewModel", true).put("com.galvirel.app.feature.profile.ProfileViewModel", true).put("com.galvirel.app.feature.explore.PublicPlaylistsViewModel", true).put("com.galvirel.app.feature.recentlyplayed.RecentlyPlayedViewModel", true).put("com.galvirel.app.feature.search.SearchViewModel", true).put("com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel", true).put("com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel", true).put("com.galvirel.app.feature.userprofile.UserProfileViewModel", true).put("com.galvirel.app.feature.video.VideoPlayerViewModel", true).put("com.galvirel.app.feature.webpage.WebPageViewModel", true).buildOrThrow())
}
