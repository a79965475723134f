/*
 * Turns an integer id and an untyped owner into a no-argument callback that runs one action on a
 * view model or on the player controller. Each id casts the owner to the type that action needs,
 * so an owner of the wrong type throws ClassCastException. Several ids lead to the same call: 8 to
 * 10, 13 and 14, 15 and 16, 20 to 23, 24 and 26, and 28 and else.
 */
package com.galvirel.app.feature.home

import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.explore.ExploreViewModel
import com.galvirel.app.feature.explore.PublicPlaylistsViewModel
import com.galvirel.app.feature.intro.IntroViewModel
import com.galvirel.app.feature.profile.FollowedArtistsViewModel
import com.galvirel.app.feature.profile.FollowedPlaylistsViewModel
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.NotificationsViewModel
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.profile.ProfileViewModel

// Screen callback that forwards to the owner's action selected by classId.
private class HomeScreenAction(
    private val classId: Int,
    private val owner: Any,
) : () -> Unit {
    /**
     * The owner is cast only when the callback fires, not when it is built, so a mismatched id and
     * owner pair goes unnoticed until the action runs.
     */
    override fun invoke() {
        when (classId) {
            0 -> (owner as HomeViewModel).refresh()
            1 -> (owner as PlayerController).toggleShuffle()
            2 -> (owner as PlayerController).setSleepTimerEndOfTrack()
            3 -> (owner as PlayerController).clearSleepTimer()
            4 -> (owner as ExploreViewModel).refresh()
            5 -> (owner as PublicPlaylistsViewModel).resetSearch()
            6 -> (owner as PublicPlaylistsViewModel).refresh(false)
            7 -> (owner as PublicPlaylistsViewModel).refresh(true)
            // Ids 8 to 10 run the same steps as HomeViewModel.retryConnection: a connectivity
            // recheck first, then a feed reload.
            8 -> (owner as HomeViewModel).run { connectivity.recheck(); refresh() }
            9 -> (owner as HomeViewModel).run { connectivity.recheck(); refresh() }
            10 -> (owner as HomeViewModel).run { connectivity.recheck(); refresh() }
            11 -> (owner as IntroViewModel).clearError()
            12 -> (owner as IntroViewModel).bootstrap()
            13 -> (owner as FollowedPlaylistsViewModel).refresh()
            14 -> (owner as FollowedPlaylistsViewModel).refresh()
            15 -> (owner as MyPlaylistsViewModel).refresh()
            16 -> (owner as MyPlaylistsViewModel).refresh()
            17 -> (owner as MyPlaylistsViewModel).openCreateForm()
            18 -> (owner as MyPlaylistsViewModel).closeForm()
            19 -> (owner as MyPlaylistsViewModel).submitForm()
            20 -> (owner as ProfileAuthViewModel).consumeMessage()
            21 -> (owner as ProfileAuthViewModel).consumeMessage()
            22 -> (owner as ProfileAuthViewModel).consumeMessage()
            23 -> (owner as ProfileAuthViewModel).consumeMessage()
            24 -> (owner as NotificationsViewModel).refresh()
            25 -> (owner as NotificationsViewModel).confirmMarkAllAsRead()
            26 -> (owner as NotificationsViewModel).refresh()
            27 -> (owner as ProfileViewModel).logout()
            // Id 28 and every id not listed above, such as 29 or -1, refresh
            // FollowedArtistsViewModel.
            28 -> (owner as FollowedArtistsViewModel).refresh()
            else -> (owner as FollowedArtistsViewModel).refresh()
        }
    }
}
