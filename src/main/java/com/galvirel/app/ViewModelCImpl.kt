package com.galvirel.app

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import dagger.hilt.internal.GeneratedComponent

/**
 * Holds one SavedStateHandle and one provider per view model. Because savedStateHandle is a
 * constructor property, it is assigned before the provider fields below, so providers can already
 * reach it through this.
 */
class ViewModelCImpl(
    impl: SingletonCImpl,
    activityRetainedCImpl: ActivityRetainedCImpl,
    val savedStateHandle: SavedStateHandle
) : ViewModelFactoriesEntryPoint, GeneratedComponent {

    // Each provider carries the id that SwitchingProvider uses to pick the view model it builds.
    val accessPolicyViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 0)

    /**
     * Each provider receives this while the constructor is still running, and fields are
     * initialized top to bottom. A provider that read a sibling field while being constructed
     * would see null for any field declared after it.
     */
    val appThemeViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 1)

    /**
     * Ids follow the alphabetical order of the field names, with no gaps. They must stay unique
     * and match SwitchingProvider's mapping, so inserting a view model mid-list shifts every later
     * id in both places.
     */
    val archiveViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 2)

    val artistViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 3)

    val artistsArchiveViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 4)

    val blogDetailViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 5)

    val blogViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 6)

    val browseArchiveTabsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 7)

    val collectionViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 8)

    val downloadedFolderViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 9)

    val downloadedFoldersViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 10)

    val downloadsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 11)

    val exploreViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 12)

    val followedArtistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 13)

    val followedPlaylistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 14)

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

    val profileViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 27)

    val publicPlaylistsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 28)

    val recentlyPlayedViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 29)

    val searchViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 30)

    val subscriptionPurchaseViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 31)

    val subscriptionTransactionsViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 32)

    val userProfileViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 33)

    val videoPlayerViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 34)

    /**
     * With 35 as the highest id, there are 36 providers in all, numbered 0 through 35.
     */
    val webPageViewModelProvider: SwitchingProvider = SwitchingProvider(impl, this, 35)
}
