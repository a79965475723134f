/*
 * Supplies the ViewModel lookup for one view-model-scoped component, so that a requested ViewModel
 * class resolves to a provider that can build it. The constructor creates 36 SwitchingProvider
 * fields, each given the singleton component, this component and a distinct integer id from 0 to
 * 35. getHiltViewModelMap then pairs each provider with the fully qualified class name of its view
 * model and wraps those pairs in a LazyClassKeyMap, whose keys are Class objects. The fields are
 * set while the object is built, so every provider exists before the map can be requested.
 * getHiltViewModelAssistedMap adds no entries.
 */
package com.galvirel.app

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import androidx.lifecycle.ViewModel
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/**
 * Takes the singleton component and a SavedStateHandle and passes both to the superclass
 * constructor; the singleton component also goes to every provider below, so all 36 view models
 * are built through the same singleton component and this single component instance.
 */
class ViewModelCImpl(
    impl: SingletonCImpl,
    activityRetainedCImpl: ActivityRetainedCImpl,
    savedStateHandle: SavedStateHandle
) : DaggerMusicSaraApp_HiltComponents_SingletonC.ViewModelCImpl(impl, savedStateHandle), ViewModelFactoriesEntryPoint, ViewModelComponent,
    GeneratedComponent {

    // Each provider carries the id that SwitchingProvider uses to pick the view model it builds.
    val accessPolicyViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 0)

    /**
     * The ids follow field order: appThemeViewModelProvider gets 1 because it comes right after
     * accessPolicyViewModelProvider's 0, and each later field adds one, ending at 35, so no two
     * providers share an id.
     */
    val appThemeViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 1)

    val archiveViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 2)

    val artistViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 3)

    val artistsArchiveViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 4)

    val blogDetailViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 5)

    val blogViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 6)

    val browseArchiveTabsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 7)

    val collectionViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 8)

    /**
     * downloadedFolderViewModelProvider (id 9) and downloadedFoldersViewModelProvider (id 10)
     * differ by one letter, and so do their map keys; pairing either key with the other field
     * would make that class name build the other view model.
     */
    val downloadedFolderViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 9)

    val downloadedFoldersViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 10)

    val downloadsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 11)

    val exploreViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 12)

    val followedArtistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 13)

    val followedPlaylistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 14)

    /**
     * Field order, id and map position all match here. homeViewModelProvider is the sixteenth
     * field and the sixteenth map entry, and it takes id 15 because the count starts at 0.
     */
    val homeViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 15)

    val introViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 16)

    val likedPostsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 17)

    val myPlaylistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 18)

    val navigationPlayerViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 19)

    val notificationsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 20)

    val paymentResultViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 21)

    val playerArtistViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 22)

    val playlistFollowViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 23)

    val profileAuthViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 24)

    val profileEditViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 25)

    val profileSettingsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 26)

    /**
     * A new provider must get an id that no other field uses, and its key must be added to
     * getHiltViewModelMap as well. If the key is missing, a lookup by that class finds no entry
     * even though the field exists.
     */
    val profileViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 27)

    val publicPlaylistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 28)

    val recentlyPlayedViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 29)

    val searchViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 30)

    val subscriptionPurchaseViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 31)

    val subscriptionTransactionsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 32)

    val userProfileViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 33)

    val videoPlayerViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 34)

    /**
     * With id 35, webPageViewModelProvider is the highest-numbered provider. It is also the last
     * map entry, which keeps the 36 fields and the 36 string keys in step.
     */
    val webPageViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 35)

    /** The view models this component builds, keyed by class name (LazyClassKeyMap's keys). */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(
        mapOf(
            "com.galvirel.app.ui.navigation.AccessPolicyViewModel" to accessPolicyViewModelProvider,
            "com.galvirel.app.ui.theme.AppThemeViewModel" to appThemeViewModelProvider,
            "com.galvirel.app.feature.archive.ArchiveViewModel" to archiveViewModelProvider,
            "com.galvirel.app.feature.artist.ArtistViewModel" to artistViewModelProvider,
            "com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel" to artistsArchiveViewModelProvider,
            "com.galvirel.app.feature.blog.BlogDetailViewModel" to blogDetailViewModelProvider,
            "com.galvirel.app.feature.blog.BlogViewModel" to blogViewModelProvider,
            "com.galvirel.app.feature.archive.BrowseArchiveTabsViewModel" to browseArchiveTabsViewModelProvider,
            "com.galvirel.app.feature.collection.CollectionViewModel" to collectionViewModelProvider,
            "com.galvirel.app.feature.downloads.DownloadedFolderViewModel" to downloadedFolderViewModelProvider,
            "com.galvirel.app.feature.downloads.DownloadedFoldersViewModel" to downloadedFoldersViewModelProvider,
            "com.galvirel.app.feature.downloads.DownloadsViewModel" to downloadsViewModelProvider,
            "com.galvirel.app.feature.explore.ExploreViewModel" to exploreViewModelProvider,
            "com.galvirel.app.feature.profile.FollowedArtistsViewModel" to followedArtistsViewModelProvider,
            "com.galvirel.app.feature.profile.FollowedPlaylistsViewModel" to followedPlaylistsViewModelProvider,
            "com.galvirel.app.feature.home.HomeViewModel" to homeViewModelProvider,
            "com.galvirel.app.feature.intro.IntroViewModel" to introViewModelProvider,
            "com.galvirel.app.feature.profile.LikedPostsViewModel" to likedPostsViewModelProvider,
            "com.galvirel.app.feature.profile.MyPlaylistsViewModel" to myPlaylistsViewModelProvider,
            "com.galvirel.app.ui.navigation.NavigationPlayerViewModel" to navigationPlayerViewModelProvider,
            "com.galvirel.app.feature.profile.NotificationsViewModel" to notificationsViewModelProvider,
            "com.galvirel.app.feature.profile.PaymentResultViewModel" to paymentResultViewModelProvider,
            "com.galvirel.app.feature.collection.PlayerArtistViewModel" to playerArtistViewModelProvider,
            "com.galvirel.app.ui.components.PlaylistFollowViewModel" to playlistFollowViewModelProvider,
            "com.galvirel.app.feature.profile.ProfileAuthViewModel" to profileAuthViewModelProvider,
            "com.galvirel.app.feature.profile.ProfileEditViewModel" to profileEditViewModelProvider,
            "com.galvirel.app.feature.profile.ProfileSettingsViewModel" to profileSettingsViewModelProvider,
            "com.galvirel.app.feature.profile.ProfileViewModel" to profileViewModelProvider,
            "com.galvirel.app.feature.explore.PublicPlaylistsViewModel" to publicPlaylistsViewModelProvider,
            "com.galvirel.app.feature.recentlyplayed.RecentlyPlayedViewModel" to recentlyPlayedViewModelProvider,
            "com.galvirel.app.feature.search.SearchViewModel" to searchViewModelProvider,
            "com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel" to subscriptionPurchaseViewModelProvider,
            "com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel" to subscriptionTransactionsViewModelProvider,
            "com.galvirel.app.feature.userprofile.UserProfileViewModel" to userProfileViewModelProvider,
            "com.galvirel.app.feature.video.VideoPlayerViewModel" to videoPlayerViewModelProvider,
            "com.galvirel.app.feature.webpage.WebPageViewModel" to webPageViewModelProvider,
        ) as Map<String, Provider<ViewModel>>,
    )

    /**
     * With no entries here, none of the 36 view models can be reached through this assisted map.
     * Every one of them resolves through the string-keyed map in getHiltViewModelMap, by its fully
     * qualified class name.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
